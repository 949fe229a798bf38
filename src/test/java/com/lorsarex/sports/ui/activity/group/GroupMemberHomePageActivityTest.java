package com.lorsarex.sports.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.UserCmt;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.model.user.dto.UserCmtReq;
import com.lorsarex.sports.network.HttpProxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInBackend;
import unnamed.GroupSyncManagerTest;
import unnamed.UserBusiness;

/**
 * A member's home page (7-day steps against mine, their groups, praise once a day) and the
 * comments and praises screens it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberHomePageActivityTest {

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
    public void theHomePageComparesStepsListsGroupsAndTakesOnePraiseADay() throws Exception {
        User ann = GroupSyncManagerTest.register("13200000001", "Ann");
        User bob = GroupSyncManagerTest.register("13200000002", "Bob");
        GroupSyncManagerTest.use(ann);
        GroupSyncManagerTest.uploadSteps(1, 7000);
        GroupSyncManagerTest.addGroup("Ann's club", "Hangzhou", "run");
        GroupSyncManagerTest.use(bob);
        GroupSyncManagerTest.uploadSteps(1, 2500);
        GroupSyncManagerTest.manager();

        GroupMemberHomePageActivity home = Robolectric.buildActivity(GroupMemberHomePageActivity.class,
                new Intent().putExtra("userid", ann.userID)).setup().get();
        TextView hers = (TextView) home.findViewById(R.id.txt_user_steps_value);
        TextView mine = (TextView) home.findViewById(R.id.txt_me_steps_value);
        GroupSearchDetailsActivityTest.until(() -> "7000".contentEquals(hers.getText()));
        assertEquals("2500", mine.getText().toString());
        TextView groups = (TextView) home.findViewById(R.id.txt_group_count);
        GroupSearchDetailsActivityTest.until(() -> "1".contentEquals(groups.getText()));

        TextView praises = (TextView) home.findViewById(R.id.txt_praise_count);
        GroupSearchDetailsActivityTest.until(() -> "0".contentEquals(praises.getText()));
        home.findViewById(R.id.layout_praise).performClick();
        GroupSearchDetailsActivityTest.until(() -> "1".contentEquals(praises.getText()));
        TextView who = (TextView) home.findViewById(R.id.txt_praise_user_nickname);
        GroupSearchDetailsActivityTest.until(() -> "Bob".contentEquals(who.getText()));
        // the count shows, and the names of the praisers below it
        shadowOf(Looper.getMainLooper()).idle();
        int[] countAt = new int[2], namesAt = new int[2];
        praises.getLocationInWindow(countAt);
        who.getLocationInWindow(namesAt);
        assertTrue(praises.getHeight() > 0 && namesAt[1] >= countAt[1] + praises.getHeight());

        home.findViewById(R.id.layout_praise).performClick();
        GroupSearchDetailsActivityTest.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(home.getString(R.string.group_home_error_praise), ShadowToast.getTextOfLatestToast());
        assertEquals("1", praises.getText().toString());
    }

    @Test
    public void aCommentIsPostedAndListedAndThePraisersShown() throws Exception {
        User cat = GroupSyncManagerTest.register("13200000011", "Cat");
        User dan = GroupSyncManagerTest.register("13200000012", "Dan");
        // a comment Cat sent is not one of the comments on Cat, nor is Dan's praise
        GroupSyncManagerTest.use(cat);
        UserCmtReq sent = new UserCmtReq();
        sent.msgType = 2;
        sent.receiver = dan.userID;
        sent.content = "Thanks";
        UserBusiness.addUserComment(sent);
        GroupSyncManagerTest.use(dan);
        GroupSyncManagerTest.manager();
        Intent toCat = new Intent().putExtra("userid", cat.userID).putExtra("nickname", "Cat");
        GroupMemberHomePageActivity home = Robolectric.buildActivity(GroupMemberHomePageActivity.class, toCat).setup().get();
        TextView praises = (TextView) home.findViewById(R.id.txt_praise_count);
        GroupSearchDetailsActivityTest.until(() -> "0".contentEquals(praises.getText()));
        home.findViewById(R.id.layout_praise).performClick();
        GroupSearchDetailsActivityTest.until(() -> "1".contentEquals(praises.getText()));

        UserCommentsActivity comments = Robolectric.buildActivity(UserCommentsActivity.class, toCat).setup().get();
        ((EditText) comments.findViewById(R.id.edit_comment)).setText("Keep it up");
        comments.findViewById(R.id.btn_comment).performClick();
        ListView list = (ListView) comments.findViewById(R.id.list_comments);
        GroupSearchDetailsActivityTest.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        UserCmt posted = (UserCmt) list.getAdapter().getItem(0);
        assertEquals("Keep it up", posted.content);
        assertEquals(dan.userID, posted.sender);
        GroupMemberHomePageActivity again = Robolectric.buildActivity(GroupMemberHomePageActivity.class, toCat).setup().get();
        TextView praisesAgain = (TextView) again.findViewById(R.id.txt_praise_count);
        GroupSearchDetailsActivityTest.until(() -> "1".contentEquals(praisesAgain.getText()));
        assertEquals("1", ((TextView) again.findViewById(R.id.txt_comment_count)).getText().toString());

        UserPraisesActivity praisers = Robolectric.buildActivity(UserPraisesActivity.class, toCat).setup().get();
        ListView people = (ListView) praisers.findViewById(R.id.list_praises);
        GroupSearchDetailsActivityTest.until(() -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
        assertEquals("Dan", ((UserLite) people.getAdapter().getItem(0)).nickName);
        people.performItemClick(null, 0, 0);
        Intent next = shadowOf(praisers).getNextStartedActivity();
        assertEquals(GroupMemberHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(dan.userID, next.getStringExtra("userid"));
    }
}
