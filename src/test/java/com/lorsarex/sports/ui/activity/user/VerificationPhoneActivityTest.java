package com.lorsarex.sports.ui.activity.user;

import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.await;
import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.awaitAlert;
import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.registerAtBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.user.dto.LoginReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;
import com.lorsarex.sports.ui.activity.LoginPageActivity_;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;

/** Register by phone: the number, the SMS code the backend sent, the default password. */
@RunWith(RobolectricTestRunner.class)
public class VerificationPhoneActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    private static Dialog sendCodeTo(VerificationPhoneActivity page, String phone) throws Exception {
        ((EditText) page.findViewById(R.id.edit_verification_phone)).setText(phone);
        page.findViewById(R.id.btn_verification_send_code).performClick();
        return awaitAlert();
    }

    @Test
    public void phoneAndSmsCodeRegisterWithTheDefaultPassword() throws Exception {
        VerificationPhoneActivity page = Robolectric.buildActivity(VerificationPhoneActivity.class).setup().get();
        sendCodeTo(page, "13800000021").findViewById(R.id.custom_alert_positive).performClick();
        Intent codeIntent = await(() -> shadowOf(page).getNextStartedActivity());
        assertEquals(VerificationCodeActivity.class.getName(), codeIntent.getComponent().getClassName());
        String code = StandInBackend.sentCode("13800000021");
        assertNotNull(code);

        VerificationCodeActivity codePage = Robolectric.buildActivity(VerificationCodeActivity.class, codeIntent)
                .setup().get();
        ((EditText) codePage.findViewById(R.id.edit_verification_code)).setText(code);
        codePage.findViewById(R.id.btn_verification_code_submit).performClick();
        String defaultPasswordText = codePage.getString(R.string.verification_code_default_password);
        Dialog dialog = await(() -> {
            Dialog d = awaitAlert();
            return defaultPasswordText.equals(
                    ((TextView) d.findViewById(R.id.custom_alert_message)).getText().toString()) ? d : null;
        });
        assertTrue(SportApplication.isLoggedIn());
        LoginReq login = new LoginReq();
        login.account = "13800000021";
        login.type = "0";
        login.password = "123456";
        assertEquals(SportApplication.getCurrentUserId(), HttpProxy.getProxy(IUser.class).login(login).getUserID());

        dialog.findViewById(R.id.custom_alert_positive).performClick();
        Intent next = shadowOf(codePage).getNextStartedActivity();
        assertEquals(SettingsAccountPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("123456", next.getStringExtra("INTENT_EXTRA_OLD_PASSWORD"));
    }

    @Test
    public void registeredPhoneIsSentToTheLoginPage() throws Exception {
        registerAtBackend("13800000022", "secret1");
        VerificationPhoneActivity page = Robolectric.buildActivity(VerificationPhoneActivity.class).setup().get();
        Dialog dialog = sendCodeTo(page, "13800000022");
        assertEquals(page.getString(R.string.register_mobile_registered),
                ((TextView) dialog.findViewById(R.id.custom_alert_message)).getText().toString());
        dialog.findViewById(R.id.custom_alert_positive).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginPageActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000022", next.getStringExtra("init_user_name"));
        assertTrue(page.isFinishing());
    }
}
