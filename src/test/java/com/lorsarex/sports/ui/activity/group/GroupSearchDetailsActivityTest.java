package com.lorsarex.sports.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.SearchGroup;
import com.lorsarex.sports.model.group.dto.SearchGroupByNameReq;
import com.lorsarex.sports.model.group.dto.SearchGroupResp;
import com.lorsarex.sports.model.group.dto.SetGroupAuthReq;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IGroup;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsListActivity;
import com.lorsarex.sports.ui.activity.message.MsgCenterActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.backend.StandInBackend;
import unnamed.GroupMsgManager;
import unnamed.GroupSyncManagerTest;

/**
 * Joining a group from its details screen: an open group at once, a group that needs approval
 * through the creator's approval screen (the applicant is told), and a full group's refusal shown
 * to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSearchDetailsActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
        System.clearProperty("standin.group.max");
    }

    /** The group as the logged-in user's search finds it (what the result list hands on). */
    static SearchGroup found(String name) throws Exception {
        SearchGroupByNameReq req = new SearchGroupByNameReq();
        req.groupName = name;
        req.endIndex = 9;
        SearchGroupResp resp = HttpProxy.getProxy(IGroup.class).searchGroupByName(req);
        assertEquals(1, resp.groupList.size());
        return resp.groupList.get(0);
    }

    /** How many groups the logged-in user's search by name finds. */
    static int searchCount(String name) throws Exception {
        SearchGroupByNameReq req = new SearchGroupByNameReq();
        req.groupName = name;
        req.endIndex = 9;
        return HttpProxy.getProxy(IGroup.class).searchGroupByName(req).sum;
    }

    static GroupSearchDetailsActivity open(SearchGroup group) throws InterruptedException {
        GroupSyncManagerTest.manager();
        Intent intent = new Intent().putExtra("group_info", group);
        return Robolectric.buildActivity(GroupSearchDetailsActivity.class, intent).setup().get();
    }

    /** Idles the main thread while the group thread works, until the condition holds. */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void joiningAnOpenGroupOpensItsDynamics() throws Exception {
        User ann = GroupSyncManagerTest.register("13600000001", "Ann");
        User bob = GroupSyncManagerTest.register("13600000002", "Bob");
        GroupSyncManagerTest.use(ann);
        Group g = GroupSyncManagerTest.addGroup("Open runners", "Hangzhou", "run");
        GroupSyncManagerTest.use(bob);
        GroupSearchDetailsActivity details = open(found("Open runners"));
        assertEquals(details.getString(R.string.group_join), ((Button) details.findViewById(R.id.btn_add)).getText());

        details.findViewById(R.id.btn_add).performClick();
        until(() -> shadowOf(details).peekNextStartedActivity() != null);

        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(GroupDynamicsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(g.groupID, next.getStringExtra("GROUP_ID"));
        assertEquals(1, found("Open runners").joinStatus);
    }

    @Test
    public void aGroupNeedingApprovalTakesAnApplicationTheCreatorApproves() throws Exception {
        User cat = GroupSyncManagerTest.register("13600000011", "Cat");
        User dan = GroupSyncManagerTest.register("13600000012", "Dan");
        GroupSyncManagerTest.use(cat);
        Group g = GroupSyncManagerTest.addGroup("Closed swimmers", "Xian", "swim");
        SetGroupAuthReq auth = new SetGroupAuthReq();
        auth.groupID = g.groupID;
        auth.addGroupUserAuth = 2;
        auth.modGroupNameAuth = 2;
        HttpProxy.getProxy(IGroup.class).setGroupAuth(auth);

        GroupSyncManagerTest.use(dan);
        GroupSearchDetailsActivity details = open(found("Closed swimmers"));
        details.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.custom_alert_input)).setText("I am Dan");
        dialog.findViewById(R.id.custom_alert_positive).performClick();
        Button add = (Button) details.findViewById(R.id.btn_add);
        until(() -> details.getString(R.string.group_join_again).contentEquals(add.getText()));
        assertEquals(0, found("Closed swimmers").joinStatus);

        GroupSyncManagerTest.use(cat);
        Intent intent = new Intent().putExtra("GROUP_ID", g.groupID).putExtra("GROUP_NAME", g.groupName);
        Activity approve = Robolectric.buildActivity(GroupJoinApplyActivity.class, intent).setup().get();
        ListView list = (ListView) approve.findViewById(R.id.list_group_join_apply);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        GroupSyncManagerTest.Events approved = new GroupSyncManagerTest.Events(17);
        Button agree = (Button) list.getChildAt(0).findViewById(R.id.btn_agreed);
        assertEquals(approve.getString(R.string.group_apply_agree), agree.getText().toString());
        agree.performClick();
        approved.await(4);
        // the row, bound again, still reads added
        Button bound = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.btn_agreed);
        assertEquals(approve.getString(R.string.group_member_added), bound.getText().toString());
        assertFalse(bound.isEnabled());

        GroupSyncManagerTest.use(dan);
        until(() -> {
            try {
                return found("Closed swimmers").joinStatus == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // and is told so in the message center (once the message manager has its core service)
        until(() -> GroupMsgManager.getInstance().handler != null);
        MsgCenterActivity center = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        ListView rows = MsgCenterActivity.getMessageList(center).getRefreshableView();
        ListAdapter messages = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        until(() -> messages.getCount() == 1);
        TextView text = (TextView) messages.getView(0, null, rows).findViewById(R.id.txt_msg_center_content);
        assertEquals(center.getString(R.string.msg_push_join_group_success, "Closed swimmers"), text.getText().toString());
    }

    @Test
    public void aFullGroupTellsTheUserSo() throws Exception {
        User eve = GroupSyncManagerTest.register("13600000021", "Eve");
        User fay = GroupSyncManagerTest.register("13600000022", "Fay");
        GroupSyncManagerTest.use(eve);
        GroupSyncManagerTest.addGroup("Tiny club", "Wuxi", "walk");
        System.setProperty("standin.group.max", "1");
        try {
            GroupSyncManagerTest.use(fay);
            GroupSearchDetailsActivity details = open(found("Tiny club"));
            details.findViewById(R.id.btn_add).performClick();
            until(() -> ShadowToast.getLatestToast() != null);
            assertEquals(details.getString(R.string.group_has_max_member), ShadowToast.getTextOfLatestToast());
            assertNotNull(details.findViewById(R.id.btn_add));
            assertEquals(2, found("Tiny club").joinStatus);
        } finally {
            System.clearProperty("standin.group.max");
        }
    }
}
