package com.lorsarex.sports.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.ui.activity.group.fragment.GroupTrendFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;
import unnamed.GroupSyncManagerTest;

/**
 * A group's ranking tab (the members by their 7-day steps) and its trend tab (my place in the group
 * on each of the last 7 days).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRankingTabActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    @Test
    public void theRankingListsTheMembersAndTheTrendMyDailyPlaces() throws Exception {
        User ann = GroupSyncManagerTest.register("12700000001", "Ann");
        User bob = GroupSyncManagerTest.register("12700000002", "Bob");
        GroupSyncManagerTest.use(bob);
        GroupSyncManagerTest.uploadSteps(0, 6000);
        GroupSyncManagerTest.uploadSteps(3, 100);
        GroupSyncManagerTest.use(ann);
        GroupSyncManagerTest.uploadSteps(0, 2000);
        GroupSyncManagerTest.uploadSteps(3, 900);
        Group g = GroupSyncManagerTest.addGroup("Steppers", "Hangzhou", "walk");
        GroupSyncManagerTest.invite(g, bob);
        GroupSyncManagerTest.manager();

        Intent intent = new Intent().putExtra("GROUP_ID", g.groupID).putExtra("GROUP_NAME", g.groupName);
        GroupRankingTabActivity tab = Robolectric.buildActivity(GroupRankingTabActivity.class, intent).setup().get();
        TextView first = (TextView) tab.findViewById(R.id.txt_sport_group_first_user_name);
        GroupSearchDetailsActivityTest.until(() -> "Bob".contentEquals(first.getText()));
        assertEquals("6100", ((TextView) tab.findViewById(R.id.txt_sport_group_first_steps)).getText().toString());
        assertEquals("Ann", ((TextView) tab.findViewById(R.id.txt_sport_group_second_user_name)).getText().toString());
        assertEquals(tab.getString(R.string.group_ranking_share, 2),
                ((TextView) tab.findViewById(R.id.btn_group_ranking_share)).getText().toString());

        tab.findViewById(R.id.radio_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GroupTrendFragment trend = (GroupTrendFragment) tab.getSupportFragmentManager()
                .findFragmentById(R.id.layout_group_ranking_tab);
        GroupSearchDetailsActivityTest.until(() -> trend.values[7] != Double.MAX_VALUE);
        assertEquals(2.0, trend.values[7], 0);   // today: 2000 against 6000
        assertEquals(1.0, trend.values[4], 0);   // three days ago: 900 against 100
    }
}
