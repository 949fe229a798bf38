package com.lorsarex.sports.ui.activity.group.dynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.GroupMsgAdd;
import com.lorsarex.sports.model.group.GroupMsgCmt;
import com.lorsarex.sports.model.group.dto.AddGroupMsgReq;
import com.lorsarex.sports.model.group.dto.GetGroupMsgListReq;
import com.lorsarex.sports.model.group.dto.GroupMsgCmdListReq;
import com.lorsarex.sports.model.group.dto.GroupMsgCmtReq;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IGroup;
import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import standin.backend.StandInBackend;
import unnamed.GroupSyncManagerTest;

/**
 * The comments of a dynamic: listed (older pages at the list's end), replied to ("@nick"), posted, a
 * user's own one deleted (not another's); and the people who praised it, each opening their page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDynamicsCommentsActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    /** A dynamic of the logged-in user in the group, straight at the server; returns its id. */
    public static String postDynamic(Group g, String text) throws Exception {
        AddGroupMsgReq add = new AddGroupMsgReq();
        add.groupIDList = new ArrayList<>(Arrays.asList(g.groupID));
        add.groupMsgAdd = new GroupMsgAdd();
        add.groupMsgAdd.content = text;
        HttpProxy.getProxy(IGroup.class).addSportGroupMsg(add);
        GetGroupMsgListReq list = new GetGroupMsgListReq();
        list.groupID = g.groupID;
        list.count = 1;
        return HttpProxy.getProxy(IGroup.class).getSportGroupMsgList(list).groupMsgList.get(0).id;
    }

    /** The logged-in user comments on the dynamic, straight at the server, as a reply when replyReceiver is set. */
    public static void comment(String dynamicId, String text, String replyReceiver) throws Exception {
        GroupMsgCmtReq req = new GroupMsgCmtReq();
        req.id = dynamicId;
        req.comment = text;
        req.positive = 2;
        req.replyReceiver = replyReceiver;
        HttpProxy.getProxy(IGroup.class).addGroupMsgCmt(req);
    }

    @Test
    public void commentsAreListedRepliedPostedAndDeleted() throws Exception {
        User ann = GroupSyncManagerTest.register("12900000001", "Ann");
        User bob = GroupSyncManagerTest.register("12900000002", "Bob");
        GroupSyncManagerTest.use(ann);
        Group g = GroupSyncManagerTest.addGroup("Swimmers", "Hangzhou", "swim");
        GroupSyncManagerTest.invite(g, bob);
        String id = postDynamic(g, "2 km today");
        comment(id, "Who joins tomorrow?", null);

        GroupSyncManagerTest.use(bob);
        GroupSyncManagerTest.manager();
        ActivityController<GroupDynamicsCommentsActivity> screen = Robolectric.buildActivity(
                GroupDynamicsCommentsActivity.class, new Intent().putExtra("dynamic_id", id)).setup();
        GroupDynamicsCommentsActivity comments = screen.get();
        ListView list = GroupDynamicsCommentsActivity.getRefreshListView(comments).getRefreshableView();
        GroupDynamicsSendActivityTest.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
        shadowOf(list).populateItems();
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.layout_item_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText edit = (EditText) comments.findViewById(R.id.edit_comment);
        assertEquals("@Ann ", edit.getText().toString());

        edit.append("me!");
        comments.findViewById(R.id.btn_comment).performClick();
        GroupDynamicsSendActivityTest.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2);
        GroupMsgCmt mine = (GroupMsgCmt) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("@Ann me!", mine.comment);
        assertEquals(bob.userID, mine.sender);
        assertEquals("", edit.getText().toString());

        shadowOf(list).populateItems();
        list.getChildAt(list.getHeaderViewsCount()).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.custom_alert_positive).performClick();
        GroupDynamicsSendActivityTest.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
        assertEquals("Who joins tomorrow?",
                ((GroupMsgCmt) list.getAdapter().getItem(list.getHeaderViewsCount())).comment);

        // Ann's comment is not Bob's to delete
        shadowOf(list).populateItems();
        list.getChildAt(list.getHeaderViewsCount()).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive).performClick();
        assertEquals(comments.getString(R.string.group_dynamics_del_oneself_comment), ShadowToast.getTextOfLatestToast());
        GroupMsgCmdListReq left = new GroupMsgCmdListReq();
        left.id = id;
        left.msgType = 2;
        left.count = 50;
        assertEquals(1, HttpProxy.getProxy(IGroup.class).getGroupMsgCmdList(left).cmtList.size());
        // left, so the screen no longer takes the comment lists the other cases load
        screen.pause().stop().destroy();
    }

    @Test
    public void thePraisersOfADynamicAreListed() throws Exception {
        User cat = GroupSyncManagerTest.register("12900000011", "Cat");
        User dan = GroupSyncManagerTest.register("12900000012", "Dan");
        GroupSyncManagerTest.use(cat);
        Group g = GroupSyncManagerTest.addGroup("Walkers", "Xian", "walk");
        GroupSyncManagerTest.invite(g, dan);
        String id = postDynamic(g, "Sunset walk");
        GroupSyncManagerTest.use(dan);
        GroupMsgCmtReq praise = new GroupMsgCmtReq();
        praise.id = id;
        praise.positive = 0;
        HttpProxy.getProxy(IGroup.class).addGroupMsgCmt(praise);
        GroupSyncManagerTest.manager();

        GroupDynamicsPraisesActivity praises = Robolectric.buildActivity(GroupDynamicsPraisesActivity.class,
                new Intent().putExtra("dynamic_id", id)).setup().get();
        ListView list = GroupDynamicsPraisesActivity.getListView(praises).getRefreshableView();
        GroupDynamicsSendActivityTest.until(() -> list.getAdapter() != null
                && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
        assertEquals("Dan", ((UserLite) list.getAdapter().getItem(list.getHeaderViewsCount())).nickName);

        // tapping the praiser opens the praiser's page
        shadowOf(list).populateItems();
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        Intent page = shadowOf(praises).getNextStartedActivity();
        assertNotNull("tapping the praiser opened nothing", page);
        assertEquals(GroupMemberHomePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(dan.userID, page.getStringExtra("userid"));
    }

    @Test
    public void loadingMoreAtTheEndOfTheCommentsBringsTheOlderOnes() throws Exception {
        User eve = GroupSyncManagerTest.register("12900000021", "Eve");
        GroupSyncManagerTest.use(eve);
        Group g = GroupSyncManagerTest.addGroup("Rowers", "Wuhan", "row");
        String id = postDynamic(g, "Long row");
        for (int i = 1; i <= 52; i++) { // one page is 50 comments
            comment(id, "comment " + i, null);
        }
        GroupSyncManagerTest.manager();

        ActivityController<GroupDynamicsCommentsActivity> screen = Robolectric.buildActivity(
                GroupDynamicsCommentsActivity.class, new Intent().putExtra("dynamic_id", id)).setup();
        ListView list = GroupDynamicsCommentsActivity.getRefreshListView(screen.get()).getRefreshableView();
        int first = list.getHeaderViewsCount();
        GroupDynamicsSendActivityTest.until(() -> list.getAdapter().getCount() == first + 50);
        assertEquals("comment 52", ((GroupMsgCmt) list.getAdapter().getItem(first)).comment);

        // scrolled to its end, the list asks for the comments before the oldest shown
        list.setSelection(list.getAdapter().getCount() - 1);
        GroupDynamicsSendActivityTest.until(() -> list.getAdapter().getCount() == first + 52);
        assertEquals("comment 2", ((GroupMsgCmt) list.getAdapter().getItem(first + 50)).comment);
        assertEquals("comment 1", ((GroupMsgCmt) list.getAdapter().getItem(first + 51)).comment);
        screen.pause().stop().destroy();
    }
}
