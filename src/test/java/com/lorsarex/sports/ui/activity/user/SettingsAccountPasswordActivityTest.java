package com.lorsarex.sports.ui.activity.user;

import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.await;
import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.registerAtBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.dto.LoginReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;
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
import unnamed.PasswordEncoder;
import unnamed.PreferenceHelper;
import unnamed.UserBusiness;

/** Change password (account & security). */
@RunWith(RobolectricTestRunner.class)
public class SettingsAccountPasswordActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    private static SettingsAccountPasswordActivity changePassword(String mobile, String old, String fresh,
            String confirm) throws Exception {
        registerAtBackend(mobile, "secret1");
        UserBusiness.getInstance().login2(mobile, "secret1");
        SettingsAccountPasswordActivity page = Robolectric.buildActivity(SettingsAccountPasswordActivity.class)
                .setup().get();
        ((EditText) page.findViewById(R.id.edit_password_old)).setText(old);
        ((EditText) page.findViewById(R.id.edit_password_new)).setText(fresh);
        ((EditText) page.findViewById(R.id.edit_password_confirm)).setText(confirm);
        page.findViewById(R.id.txt_title_right).performClick();
        return page;
    }

    @Test
    public void rightOldPasswordChangesItAtTheServer() throws Exception {
        SettingsAccountPasswordActivity page = changePassword("13800000041", "secret1", "newpass1", "newpass1");
        assertEquals(page.getString(R.string.settings_account_modify_password_success),
                await(() -> ShadowToast.getTextOfLatestToast()));
        assertTrue(page.isFinishing());
        assertEquals(PasswordEncoder.encode("newpass1"), PreferenceHelper.getInstance().getString("login_password", ""));
        LoginReq login = new LoginReq();
        login.account = "13800000041";
        login.type = "0";
        login.password = "newpass1";
        assertNotNull(HttpProxy.getProxy(IUser.class).login(login));
    }

    @Test
    public void defaultPasswordFromPhoneRegistrationIsReplaced() throws Exception {
        registerAtBackend("13800000044", "123456");
        UserBusiness.getInstance().login2("13800000044", "123456");
        // as OpenPasswordFromRegisterListener opens it after registering with the default password
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsAccountPasswordActivity.class);
        intent.putExtra("INTENT_EXTRA_OLD_PASSWORD", "123456");
        intent.putExtra("FROM_REGISTER", true);
        intent.putExtra("FROM_REGISTER_NUMBER", "13800000044");
        SettingsAccountPasswordActivity page = Robolectric.buildActivity(SettingsAccountPasswordActivity.class, intent)
                .setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.edit_password_old).getVisibility());
        ((EditText) page.findViewById(R.id.edit_password_new)).setText("mine4444");
        ((EditText) page.findViewById(R.id.edit_password_confirm)).setText("mine4444");
        page.findViewById(R.id.txt_title_right).performClick();

        Intent next = await(() -> shadowOf(page).getNextStartedActivity());
        assertEquals(FaceCityInfoActivity.class.getName(), next.getComponent().getClassName());
        LoginReq login = new LoginReq();
        login.account = "13800000044";
        login.type = "0";
        login.password = "mine4444";
        assertNotNull(HttpProxy.getProxy(IUser.class).login(login));
    }

    @Test
    public void wrongOldPasswordShowsTheServerText() throws Exception {
        SettingsAccountPasswordActivity page = changePassword("13800000042", "wrong11", "newpass1", "newpass1");
        assertEquals("Wrong password", await(() -> ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void differentConfirmationIsRefused() throws Exception {
        SettingsAccountPasswordActivity page = changePassword("13800000043", "secret1", "newpass1", "newpass2");
        assertEquals(page.getString(R.string.settings_account_modify_password_error2),
                await(() -> ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }
}
