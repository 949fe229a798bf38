package com.lorsarex.sports.ui.activity.message;

import static com.lorsarex.sports.StandInUsers.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.StandInUsers;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.message.UserMsg;
import com.lorsarex.sports.model.message.dto.GetMyUnReadMsgReq;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.dto.UserCmtReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsCommentsActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import standin.backend.StandInBackend;
import unnamed.GroupMsgManager;
import unnamed.GroupSyncManagerTest;

/**
 * The message center pulls the user's unread messages from the backend, shows them (wall and group
 * comments alike), a tapped message is marked read here and on the backend and opens its screen,
 * and "clean all" empties the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }


    private static int unreadOnBackend() throws Exception {
        GetMyUnReadMsgReq req = new GetMyUnReadMsgReq();
        req.startN = 0;
        req.endN = 100;
        return HttpProxy.getProxy(IUser.class).getMyUnReadMsg(req).userMsgList.size();
    }

    @Test
    public void aCommentOfAnotherUserIsShownAndMarkedReadWhenTapped() throws Exception {
        User me = login("13800000401");
        login("13800000402");
        UserCmtReq comment = new UserCmtReq();
        comment.receiver = me.userID;
        comment.content = "跑得真快";
        comment.msgType = 2;
        HttpProxy.getProxy(IUser.class).addUserCmt(comment);
        SportApplication.setUser(me);
        assertEquals(1, unreadOnBackend());

        shadowOf(Looper.getMainLooper()).idle(); // the app's managers bind the core service
        MsgCenterActivity activity = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        ListView list = MsgCenterActivity.getMessageList(activity).getRefreshableView();
        ListAdapter messages = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        long deadline = System.currentTimeMillis() + 10000;
        while (messages.getCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_msg_center_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_msg).getVisibility());
        View row = messages.getView(0, null, list);
        assertEquals("跑得真快", ((TextView) row.findViewById(R.id.txt_msg_center_content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_msg_center_red_dot).getVisibility());

        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupMemberHomePageActivity.class.getName(), next.getComponent().getClassName());
        deadline = System.currentTimeMillis() + 10000;
        while (unreadOnBackend() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(0, unreadOnBackend());
        shadowOf(Looper.getMainLooper()).idle();
        row = messages.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.img_msg_center_red_dot).getVisibility());

        // clean all, confirmed
        activity.findViewById(R.id.layout_common_title).findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, GroupMsgManager.getInstance().getMsgs(me.userID).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_msg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_msg_center_list).getVisibility());
    }

    /** Opens the message center and waits until it lists {@code count} messages. */
    private static MsgCenterActivity openWith(int count) throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the app's managers bind the core service
        MsgCenterActivity activity = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        ListAdapter messages = messagesOf(activity);
        long deadline = System.currentTimeMillis() + 10000;
        while (messages.getCount() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, messages.getCount());
        return activity;
    }

    private static ListAdapter messagesOf(MsgCenterActivity activity) {
        ListView list = MsgCenterActivity.getMessageList(activity).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void commentsOnAWallAndOnGroupDynamicsAreShownAsRows() throws Exception {
        User me = login("13800000411");
        User bob = StandInUsers.register("13800000412", "Bob");
        User cat = StandInUsers.register("13800000413", "Cat");
        Group g = GroupSyncManagerTest.addGroup("Joggers", "Hefei", "jog");
        GroupSyncManagerTest.invite(g, bob, cat);
        String mine = GroupDynamicsCommentsActivityTest.postDynamic(g, "3 km");
        SportApplication.setUser(cat);
        String cats = GroupDynamicsCommentsActivityTest.postDynamic(g, "5 km");

        SportApplication.setUser(bob);
        // a reply to me on Cat's wall
        UserCmtReq reply = new UserCmtReq();
        reply.receiver = cat.userID;
        reply.replyReceiver = me.userID;
        reply.content = "Catch you up";
        reply.msgType = 2;
        HttpProxy.getProxy(IUser.class).addUserCmt(reply);
        // a reply to me under Cat's dynamic, and a comment on mine
        GroupDynamicsCommentsActivityTest.comment(cats, "@me well run", me.userID);
        GroupDynamicsCommentsActivityTest.comment(mine, "Keep going", null);
        SportApplication.setUser(me);

        MsgCenterActivity activity = openWith(3);
        ListAdapter messages = messagesOf(activity);
        ListView list = MsgCenterActivity.getMessageList(activity).getRefreshableView();
        Map<Integer, View> rows = new HashMap<>();
        for (int i = 0; i < messages.getCount(); i++) {
            rows.put(((UserMsg) messages.getItem(i)).msgType, messages.getView(i, null, list));
        }
        assertEquals(new HashSet<>(Arrays.asList(102, 405, 410)), rows.keySet());
        assertEquals("Catch you up",
                ((TextView) rows.get(102).findViewById(R.id.txt_msg_center_content)).getText().toString());
        for (View row : rows.values()) {
            assertEquals("Bob", ((TextView) row.findViewById(R.id.txt_msg_center_receiver)).getText().toString());
        }
    }

    @Test
    public void aWeeklyReportMessageOpensTheReportWhenTapped() throws Exception {
        User me = login("13800000421");
        SportWeeklyReportTest.saveWeeklyReport(me.userID);

        MsgCenterActivity activity = openWith(1);
        ListView list = MsgCenterActivity.getMessageList(activity).getRefreshableView();
        messagesOf(activity).getView(0, null, list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("tapping the report opened nothing", next);
        assertEquals(SportWeeklyReport.class.getName(), next.getComponent().getClassName());
        assertEquals("report-1", next.getStringExtra("MSG_ID"));

        // a medal message has no page of its own: it opens the home page
        UserMsg medal = new UserMsg();
        medal.id = "medal-1";
        medal.msgType = 201;
        medal.receiver = me.userID;
        medal.weeklyReportTime = "20240311";
        medal.createTime = "2024-03-11 08:00:00";
        GroupMsgManager.getInstance().saveMsg(medal);
        activity = openWith(2);
        ListAdapter rows = messagesOf(activity);
        for (int i = 0; i < rows.getCount(); i++) {
            if (((UserMsg) rows.getItem(i)).msgType == 201) {
                rows.getView(i, null, MsgCenterActivity.getMessageList(activity).getRefreshableView()).performClick();
            }
        }
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("medal-1", next.getStringExtra("MSG_ID"));
    }
}
