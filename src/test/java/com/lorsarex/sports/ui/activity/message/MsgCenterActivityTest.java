package com.lorsarex.sports.ui.activity.message;

import static com.lorsarex.sports.StandInUsers.login;
import static org.junit.Assert.assertEquals;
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
import com.lorsarex.sports.model.message.dto.GetMyUnReadMsgReq;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.dto.UserCmtReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;
import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.StandInBackend;
import unnamed.GroupMsgManager;

/**
 * The message center pulls the user's unread messages from the backend, shows them, a tapped
 * message is marked read here and on the backend, and "clean all" empties the list.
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
}
