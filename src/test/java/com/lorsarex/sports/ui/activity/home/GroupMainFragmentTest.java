package com.lorsarex.sports.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.group.GroupSearchDetailsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.backend.StandInBackend;
import unnamed.GroupSyncManagerTest;
import unnamed.UserDao;

/**
 * The group tab of the home screen: my groups synced from the server with member count and my
 * rank, the hot groups on the second tab, a hot group opening its details.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMainFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void theGroupTabShowsMyGroupsAndTheHotGroups() throws Exception {
        User ann = GroupSyncManagerTest.register("13400000001", "Ann");
        User bob = GroupSyncManagerTest.register("13400000002", "Bob");
        GroupSyncManagerTest.use(bob);
        GroupSyncManagerTest.uploadSteps(0, 800);
        GroupSyncManagerTest.addGroup("Not mine", "Xian", "yoga");
        GroupSyncManagerTest.use(ann);
        GroupSyncManagerTest.uploadSteps(0, 500);
        Group mine = GroupSyncManagerTest.addGroup("Park walkers", "Hangzhou", "walk");
        GroupSyncManagerTest.invite(mine, bob);
        UserDao.getInstance().saveUser(ann);
        GroupSyncManagerTest.manager();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", 2)).setup().get();
        ListView myGroups = (ListView) home.findViewById(R.id.list_my_groups);
        until(() -> myGroups.getAdapter() != null && myGroups.getAdapter().getCount() == 1);
        shadowOf(myGroups).populateItems();
        View row = myGroups.getChildAt(0);
        assertEquals("Park walkers", ((TextView) row.findViewById(R.id.txt_group_title)).getText().toString());
        // two members; Ann is second by steps
        assertTrue(((TextView) row.findViewById(R.id.txt_group_title_count)).getText().toString().contains("2"));
        assertTrue(((TextView) row.findViewById(R.id.txt_group_details)).getText().toString().contains("2"));
        TextView national = (TextView) home.findViewById(R.id.txt_my_national_rank);
        until(() -> home.getString(R.string.group_my_national_rank, 2).equals(national.getText().toString()));

        home.findViewById(R.id.txt_group_tab_right).performClick();
        ListView hot = (ListView) home.findViewById(R.id.list_hot_groups);
        until(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 2);
        shadowOf(hot).populateItems();
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(GroupSearchDetailsActivity.class.getName(), details.getComponent().getClassName());
    }
}
