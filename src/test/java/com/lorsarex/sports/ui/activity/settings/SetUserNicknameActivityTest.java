package com.lorsarex.sports.ui.activity.settings;

import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.await;
import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.registerAtBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInBackend;
import unnamed.UserBusiness;

/** Edit the nickname: at the server when logged in; kept for the next account as a guest. */
@RunWith(RobolectricTestRunner.class)
public class SetUserNicknameActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    private static SetUserNicknameActivity save(String nickname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetUserNicknameActivity.class);
        intent.putExtra("data", "old name");
        SetUserNicknameActivity page = Robolectric.buildActivity(SetUserNicknameActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.change_nickname)).setText(nickname);
        page.findViewById(R.id.button_save).performClick();
        return page;
    }

    @Test
    public void loggedInNicknameIsSavedAtTheServer() throws Exception {
        registerAtBackend("13800000061", "secret1");
        UserBusiness.getInstance().login2("13800000061", "secret1");
        SetUserNicknameActivity page = save("Runner61");

        await(() -> page.isFinishing());
        assertEquals("Runner61", HttpProxy.getProxy(IUser.class).getUserInfo().nickName);
    }

    @Test
    public void guestNicknameGoesIntoTheAccountRegisteredNext() throws Exception {
        assertFalse(SportApplication.isLoggedIn());
        assertTrue(save("Guest62").isFinishing());

        new UserBusiness().register2("13800000062", "secret1");
        assertEquals("Guest62", HttpProxy.getProxy(IUser.class).getUserInfo().nickName);
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        SetUserNicknameActivity page = save("   ");
        assertEquals(page.getString(R.string.settings_userinfo_nickname_is_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
