package com.lorsarex.sports.ui.activity.home;

import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.await;
import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.registerAtBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.LoginPageActivity;
import com.lorsarex.sports.ui.activity.LoginPageActivity_;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;
import unnamed.PreferenceHelper;
import unnamed.UserBusiness;

/** The settings tab: log out, and the guest's way to the login page. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    private static HomeActivity openSettingsTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_home_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void logoutForgetsTheSessionAndOpensTheLoginPage() throws Exception {
        registerAtBackend("13800000081", "secret1");
        UserBusiness.getInstance().login2("13800000081", "secret1");
        HomeActivity home = openSettingsTab();
        assertEquals("13800000081", ((TextView) home.findViewById(R.id.txt_setting_account)).getText().toString());

        home.findViewById(R.id.btn_setting_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SportApplication.isLoggedIn());
        assertEquals("", PreferenceHelper.getInstance().getString("login_userid", ""));
        assertEquals("", PreferenceHelper.getInstance().getString("login_password", ""));
        assertEquals("13800000081", PreferenceHelper.getInstance().getString("login_account", ""));
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginPageActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void guestIsOfferedTheLoginPage() throws Exception {
        assertFalse(SportApplication.isLoggedIn());
        HomeActivity home = openSettingsTab();
        Button button = (Button) home.findViewById(R.id.btn_setting_logout);
        assertEquals(home.getString(R.string.setting_login), button.getText().toString());
        button.performClick();
        assertEquals(LoginPageActivity_.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.isFinishing());
    }

    @Test
    public void guestLoginGoesOnInTheSameHome() throws Exception {
        registerAtBackend("13800000082", "secret1");
        HomeActivity home = openSettingsTab();
        home.findViewById(R.id.btn_setting_logout).performClick();
        Intent asked = shadowOf(home).getNextStartedActivity();
        shadowOf(home).clearNextStartedActivities();
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity_.class, asked).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_account)).setText("13800000082");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("secret1");
        login.findViewById(R.id.btn_login_submit).performClick();

        await(() -> login.isFinishing());
        assertTrue(SportApplication.isLoggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
