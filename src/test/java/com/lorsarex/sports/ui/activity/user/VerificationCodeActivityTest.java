package com.lorsarex.sports.ui.activity.user;

import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.ui.activity.information.FaceCityInfoActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInBackend;
import unnamed.PreferenceHelper;
import unnamed.UserBusiness;

/** Register by e-mail with the code the backend mailed (as the login page opens this screen). */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    private static VerificationCodeActivity open(String email) throws Exception {
        UserBusiness.sendVerfCode2(email);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCodeActivity.class);
        intent.putExtra("INTENT_EXTRA_ACCOUNT", email);
        intent.putExtra("INTENT_EXTRA_PASSWORD", "secret1");
        intent.setType("INTENT_TYPE_REGISTER");
        return Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
    }

    @Test
    public void rightCodeRegistersAndGoesOnToTheProfile() throws Exception {
        VerificationCodeActivity page = open("code31@example.com");
        ((EditText) page.findViewById(R.id.edit_verification_code))
                .setText(StandInBackend.sentCode("code31@example.com"));
        page.findViewById(R.id.btn_verification_code_submit).performClick();

        Intent next = await(() -> shadowOf(page).getNextStartedActivity());
        assertEquals(FaceCityInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertTrue(SportApplication.isLoggedIn());
        assertEquals("code31@example.com", PreferenceHelper.getInstance().getString("login_account", ""));
        assertTrue(UserBusiness.isRegistered2("code31@example.com"));
    }

    @Test
    public void wrongCodeShowsTheServerText() throws Exception {
        VerificationCodeActivity page = open("code32@example.com");
        ((EditText) page.findViewById(R.id.edit_verification_code)).setText("000000x");
        page.findViewById(R.id.btn_verification_code_submit).performClick();

        assertEquals("Wrong verification code", await(() -> ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertFalse(UserBusiness.isRegistered2("code32@example.com"));
    }
}
