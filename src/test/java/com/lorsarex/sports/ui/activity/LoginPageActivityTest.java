package com.lorsarex.sports.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.dto.LoginReq;
import com.lorsarex.sports.model.user.dto.RegisterReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;
import com.lorsarex.sports.ui.activity.user.VerificationCodeActivity;
import com.lorsarex.sports.ui.activity.user.VerificationPhoneActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.backend.StandInBackend;
import unnamed.PasswordEncoder;
import unnamed.PreferenceHelper;

/** The login page: log in, quick register, e-mail register, forgot password, WeChat, guest. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageActivityTest {

    private static int port;

    @BeforeClass
    public static void startBackend() throws Exception {
        port = StandInBackend.start(0);
        HttpProxy.setBaseUrl("http://127.0.0.1:" + port);
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    /**
     * Runs the main looper (its clock following real time, for delayed messages) until the
     * condition holds; background threads are real.
     */
    public static <T> T await(Callable<T> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        T value;
        while ((value = condition.call()) == null || Boolean.FALSE.equals(value)) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return value;
    }

    /** Waits for a shown alert (CustomAlertDialogLight), not a loading dialog. */
    public static Dialog awaitAlert() throws Exception {
        return await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.custom_alert_positive) != null ? d : null;
        });
    }

    public static User registerAtBackend(String mobile, String password) throws Exception {
        RegisterReq req = new RegisterReq();
        req.mobile = mobile;
        req.password = PasswordEncoder.encode(password);
        return HttpProxy.getProxy(IUser.class).register(req);
    }

    private static LoginPageActivity open() {
        return Robolectric.buildActivity(LoginPageActivity_.class).setup().get();
    }

    private static void type(LoginPageActivity page, String account, String password) {
        ((EditText) page.findViewById(R.id.edit_login_account)).setText(account);
        ((EditText) page.findViewById(R.id.edit_login_password)).setText(password);
    }

    private static Intent nextScreen(final LoginPageActivity page) throws Exception {
        return await(() -> shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void rightPasswordLogsInAndOpensHome() throws Exception {
        User user = registerAtBackend("13800000011", "secret1");
        LoginPageActivity page = open();
        type(page, "13800000011", "secret1");
        page.findViewById(R.id.btn_login_submit).performClick();

        assertEquals(HomeActivity.class.getName(), nextScreen(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertTrue(SportApplication.isLoggedIn());
        assertEquals(user.getUserID(), SportApplication.getCurrentUserId());
        assertEquals(user.getUserID(), PreferenceHelper.getInstance().getString("login_userid", ""));
    }

    @Test
    public void wrongPasswordShowsTheServerTextAndStays() throws Exception {
        registerAtBackend("13800000012", "secret1");
        LoginPageActivity page = open();
        type(page, "13800000012", "wrong12");
        page.findViewById(R.id.btn_login_submit).performClick();

        assertEquals("Wrong password", await(() -> ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void shortPasswordShowsTheLoginText() throws Exception {
        LoginPageActivity page = open();
        type(page, "13800000018", "abc");
        page.findViewById(R.id.btn_login_submit).performClick();
        assertEquals(page.getString(R.string.login_password_length), await(() -> ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unreachableServerShowsTheNetworkError() throws Exception {
        LoginPageActivity page = open();
        type(page, "13800000017", "secret1");
        HttpProxy.setBaseUrl("http://127.0.0.1:1");
        try {
            page.findViewById(R.id.btn_login_submit).performClick();
            assertEquals(page.getString(R.string.error_network), await(() -> ShadowToast.getTextOfLatestToast()));
        } finally {
            HttpProxy.setBaseUrl("http://127.0.0.1:" + port);
        }
        assertFalse(page.isFinishing());
    }

    @Test
    public void unregisteredAccountIsAskedToRegister() throws Exception {
        LoginPageActivity page = open();
        type(page, "13800000013", "secret1");
        page.findViewById(R.id.btn_login_submit).performClick();

        Dialog dialog = awaitAlert();
        assertEquals(page.getString(R.string.login_account_not_registered),
                ((android.widget.TextView) dialog.findViewById(R.id.custom_alert_message)).getText().toString());
        dialog.findViewById(R.id.custom_alert_positive).performClick();
        assertEquals(page.getString(R.string.register_submit),
                ((android.widget.Button) page.findViewById(R.id.btn_login_submit)).getText().toString());
    }

    @Test
    public void quickRegisterByMobileCreatesTheAccountAndOpensHome() throws Exception {
        LoginPageActivity page = open();
        page.findViewById(R.id.txt_login_switch_mode).performClick();
        type(page, "13800000014", "secret1");
        page.findViewById(R.id.btn_login_submit).performClick();

        assertEquals(HomeActivity.class.getName(), nextScreen(page).getComponent().getClassName());
        LoginReq login = new LoginReq();
        login.account = "13800000014";
        login.type = "0";
        login.password = "secret1";
        User user = HttpProxy.getProxy(IUser.class).login(login);
        assertEquals(user.getUserID(), SportApplication.getCurrentUserId());
    }

    @Test
    public void registerByEmailSendsACodeAndOpensTheCodePage() throws Exception {
        LoginPageActivity page = open();
        page.findViewById(R.id.txt_login_switch_mode).performClick();
        type(page, "new15@example.com", "secret1");
        page.findViewById(R.id.btn_login_submit).performClick();

        Dialog dialog = awaitAlert();
        dialog.findViewById(R.id.custom_alert_positive).performClick();
        Intent next = nextScreen(page);
        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new15@example.com", next.getStringExtra("INTENT_EXTRA_ACCOUNT"));
        assertEquals("INTENT_TYPE_REGISTER", next.getType());
        assertNotNull(StandInBackend.sentCode("new15@example.com"));
    }

    @Test
    public void forgotPasswordHasTheServerSendANewOne() throws Exception {
        registerAtBackend("13800000016", "secret1");
        LoginPageActivity page = open();
        type(page, "13800000016", "");
        page.findViewById(R.id.txt_login_forget_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.custom_alert_positive).performClick();

        assertEquals(page.getString(R.string.login_forget_password_sent), await(() -> ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        LoginReq login = new LoginReq();
        login.account = "13800000016";
        login.type = "0";
        login.password = StandInBackend.sentCode("13800000016");
        assertNotNull(HttpProxy.getProxy(IUser.class).login(login));
    }

    @Test
    public void weChatLoginWithoutWeChatInstalledSaysSo() throws Exception {
        LoginPageActivity page = open();
        page.findViewById(R.id.btn_login_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.login_wechat_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void phoneRegisterAndGuestEntries() throws Exception {
        LoginPageActivity page = open();
        page.findViewById(R.id.txt_login_register_phone).performClick();
        assertEquals(VerificationPhoneActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.txt_login_skip).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertFalse(SportApplication.isLoggedIn());
    }
}
