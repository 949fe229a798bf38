package com.lorsarex.sports.ui.activity.group.dynamics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.group.dto.GetGroupMsgListReq;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IGroup;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInBackend;
import unnamed.GroupSyncManagerTest;

/**
 * A dynamic opened from its group's list: a member comments on it and praises it (once); its
 * sender deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDynamicsDetailsActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    /** Opens the group's dynamics list and taps its first row; returns the details screen. */
    static GroupDynamicsDetailsActivity openFirst(Group g) throws Exception {
        GroupSyncManagerTest.manager();
        Intent open = new Intent().putExtra("GROUP_ID", g.groupID).putExtra("GROUP_NAME", g.groupName)
                .putExtra("group", g);
        Activity list = Robolectric.buildActivity(GroupDynamicsListActivity.class, open).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.pull_refresh_list_dynamics);
        GroupDynamicsSendActivityTest.until(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        shadowOf(rows).populateItems();
        View row = rows.getChildAt(rows.getHeaderViewsCount());
        row.findViewById(R.id.list_item_content).performClick();
        return Robolectric.buildActivity(GroupDynamicsDetailsActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
    }

    static GroupMsg firstDynamicOf(Group g) throws Exception {
        GetGroupMsgListReq req = new GetGroupMsgListReq();
        req.groupID = g.groupID;
        req.count = 1;
        return HttpProxy.getProxy(IGroup.class).getSportGroupMsgList(req).groupMsgList.get(0);
    }

    static int dynamicsOf(Group g) throws Exception {
        GetGroupMsgListReq req = new GetGroupMsgListReq();
        req.groupID = g.groupID;
        req.count = 10;
        return HttpProxy.getProxy(IGroup.class).getSportGroupMsgList(req).groupMsgList.size();
    }

    @Test
    public void aMemberCommentsAndPraisesAndTheSenderDeletes() throws Exception {
        User ann = GroupSyncManagerTest.register("12400000001", "Ann");
        User bob = GroupSyncManagerTest.register("12400000002", "Bob");
        GroupSyncManagerTest.use(ann);
        Group g = GroupSyncManagerTest.addGroup("Skaters", "Hangzhou", "skate");
        GroupSyncManagerTest.invite(g, bob);
        GroupDynamicsCommentsActivityTest.postDynamic(g, "Ice is open");

        GroupSyncManagerTest.use(bob);
        GroupDynamicsDetailsActivity details = openFirst(g);
        assertEquals("Ice is open", ((TextView) details.findViewById(R.id.txt_content)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.btn_cmd_more).getVisibility());
        ((EditText) details.findViewById(R.id.edit_comment)).setText("See you there");
        details.findViewById(R.id.btn_comment).performClick();
        TextView firstComment = (TextView) details.findViewById(R.id.txt_comment_details1);
        GroupDynamicsSendActivityTest.until(() -> "See you there".contentEquals(firstComment.getText()));
        assertEquals("", ((EditText) details.findViewById(R.id.edit_comment)).getText().toString());

        details.findViewById(R.id.btn_cmd_praise).performClick();
        assertEquals("Bob", ((TextView) details.findViewById(R.id.txt_prise_people)).getText().toString());
        GroupDynamicsSendActivityTest.until(() -> {
            try {
                return firstDynamicOf(g).positiveCount == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        details.findViewById(R.id.btn_cmd_praise).performClick();
        assertEquals(details.getString(R.string.group_dynamics_had_praised), ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) details.findViewById(R.id.btn_cmd_praise)).getText().toString());

        GroupSyncManagerTest.use(ann);
        GroupDynamicsDetailsActivity mine = openFirst(g);
        mine.findViewById(R.id.btn_cmd_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive).performClick();
        GroupDynamicsSendActivityTest.until(mine::isFinishing);
        assertEquals(0, dynamicsOf(g));
    }
}
