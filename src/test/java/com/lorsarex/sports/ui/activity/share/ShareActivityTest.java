package com.lorsarex.sports.ui.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.ui.activity.LoginPageActivity_;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ShareUtils;

/**
 * Sharing to WeChat, Moments, Weibo, Facebook, Twitter and QQ Zone, none of which is installed
 * here: the user is told the share failed and the share screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void login() {
        User user = new User();
        user.userID = "10088";
        user.token = "t-10088";
        user.nickName = "runner";
        SportApplication.setUser(user);
    }

    /** Shares the sleep of a night (as SleepDetailActivity does) and runs the share screen. */
    private static ShareActivity share(int platform) {
        Activity caller = caller();
        ShareUtils.startShare(caller, platform, "睡眠", "昨晚睡了8小时", "http://files.example/share/sleep/1",
                R.drawable.ic_share_sleep);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void anAppThatIsNotInstalledIsToldAndTheScreenCloses() {
        login();
        int[] platforms = { 0, 1, 2, 3, 5 };
        int[] messages = { R.string.share_send_faild_winxin, R.string.share_send_faild_winxin,
                R.string.share_send_faild_weibo, R.string.share_send_faild_facebook, R.string.share_faild };
        for (int i = 0; i < platforms.length; i++) {
            ShareActivity activity = share(platforms[i]);
            assertTrue("platform " + platforms[i], activity.isFinishing());
            assertEquals("platform " + platforms[i], activity.getString(messages[i]),
                    ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void twitterShowsThatTheShareFailedThenCloses() {
        login();
        Activity caller = caller();
        ShareUtils.startShare(caller, 4, "睡眠", "昨晚睡了8小时", "http://files.example/share/sleep/1",
                R.drawable.ic_share_sleep);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(textsOf(loading).contains(activity.getString(R.string.share_faild)));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGuestIsAskedToLogInInstead() {
        Activity caller = caller();
        ShareUtils.startShare(caller, 0, "睡眠", "昨晚睡了8小时", "http://files.example/share/sleep/1",
                R.drawable.ic_share_sleep);
        assertNull(shadowOf(caller).getNextStartedActivity());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(textsOf(ask).contains(caller.getString(R.string.share_not_login_or_register)));
        ask.findViewById(R.id.custom_alert_positive).performClick();
        assertEquals(LoginPageActivity_.class.getName(),
                shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }

    private static String textsOf(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(android.view.View view, StringBuilder all) {
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), all);
            }
        }
    }
}
