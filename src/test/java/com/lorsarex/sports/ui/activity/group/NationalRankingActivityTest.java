package com.lorsarex.sports.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;
import unnamed.GroupSyncManagerTest;

/**
 * The national ranking: the top three in the header, the next places in the list, my place on the
 * share button; tapping the first opens their home page, sharing carries my steps and place.
 */
@RunWith(RobolectricTestRunner.class)
public class NationalRankingActivityTest {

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
    public void theRankingShowsTheTopThreeMyPlaceAndOpensHomeAndShare() throws Exception {
        String[] names = { "Ann", "Bob", "Cat", "Dan" };
        int[] steps = { 9000, 7000, 5000, 3000 };
        User[] users = new User[4];
        for (int i = 0; i < 4; i++) {
            users[i] = GroupSyncManagerTest.register("1280000000" + i, names[i]);
            GroupSyncManagerTest.use(users[i]);
            GroupSyncManagerTest.uploadSteps(1, steps[i]);
        }
        GroupSyncManagerTest.manager();

        Activity ranking = Robolectric.buildActivity(NationalRankingActivity.class).setup().get();
        TextView first = (TextView) ranking.findViewById(R.id.txt_sport_group_first_user_name);
        GroupSearchDetailsActivityTest.until(() -> "Ann".contentEquals(first.getText()));
        assertEquals("9000", ((TextView) ranking.findViewById(R.id.txt_sport_group_first_steps)).getText().toString());
        assertEquals("Bob", ((TextView) ranking.findViewById(R.id.txt_sport_group_second_user_name)).getText().toString());
        assertEquals("Cat", ((TextView) ranking.findViewById(R.id.txt_sport_group_third_user_name)).getText().toString());

        ListView list = (ListView) ((com.lorsarex.sports.widget.pulltorefresh.PullToRefreshListView) ranking
                .findViewById(R.id.layout_group_ranking_list)).getRefreshableView();
        shadowOf(list).populateItems();
        TextView fourth = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.txt_ranking_item_name);
            if (name != null) {
                fourth = name;
                assertEquals("4", ((TextView) list.getChildAt(i).findViewById(R.id.txt_ranking_item_position))
                        .getText().toString());
                break;
            }
        }
        assertEquals("Dan", fourth.getText().toString());
        assertEquals(ranking.getString(R.string.group_ranking_share, 4),
                ((TextView) ranking.findViewById(R.id.btn_group_ranking_share)).getText().toString());

        ranking.findViewById(R.id.layout_sport_group_first).performClick();
        Intent home = shadowOf(ranking).getNextStartedActivity();
        assertEquals(GroupMemberHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(users[0].userID, home.getStringExtra("userid"));

        ranking.findViewById(R.id.btn_group_ranking_share).performClick();
        Intent share = shadowOf(ranking).getNextStartedActivity();
        assertEquals(GroupRankingShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(3000L, share.getLongExtra("STEPS", 0));
        assertEquals(4L, share.getLongExtra("POSITION", 0));
    }
}
