package com.lorsarex.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.LoginPageActivity_;
import com.lorsarex.sports.ui.activity.WelcomeActivity;
import com.lorsarex.sports.ui.activity.home.GroupMainFragment;
import com.lorsarex.sports.ui.activity.plan.PlanMainFragment;
import com.lorsarex.sports.ui.activity.home.RecordFragment;
import com.lorsarex.sports.ui.activity.home.SettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;

/**
 * The app starts as Android starts it: SportApplication, then the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @After
    public void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    /** Runs the launcher until it starts the next screen, and returns that screen's intent. */
    static Intent launch() throws InterruptedException {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        long deadline = System.currentTimeMillis() + 10000;
        Intent next;
        while ((next = shadowOf(welcome).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the launcher starts no screen", next);
        assertTrue(welcome.isFinishing());
        return next;
    }

    @Test
    public void firstStartReachesTheLoginPage() throws Exception {
        assertEquals(LoginPageActivity_.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void savedUserReachesTheHomeScreenWithItsFourTabs() throws Exception {
        // what an earlier run saved after registering: the user in the database and the login info
        StandInUsers.saved("13800000002", true);

        Intent next = launch();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        int[] tabs = { R.id.tab_home_record, R.id.tab_home_plan, R.id.tab_home_group, R.id.tab_home_setting };
        Class<?>[] fragments = { RecordFragment.class, PlanMainFragment.class, GroupMainFragment.class, SettingFragment.class };
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = home.getSupportFragmentManager().findFragmentByTag("home_tab_" + i);
            assertEquals(fragments[i], shown.getClass());
            assertTrue(shown.isVisible());
            assertTrue(home.findViewById(tabs[i]).isSelected());
        }
    }
}
