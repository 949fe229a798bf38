package com.lorsarex.sports.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.GroupUser;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.backend.StandInBackend;
import unnamed.GroupMemberSelectActivity;
import unnamed.GroupSyncManagerTest;
import unnamed.MessageCenter;

/**
 * The members of a group as its creator sees them: a long press removes one; the "+" cell finds a
 * user by mobile number, selects them, and invites them into the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            GroupUser u = (GroupUser) grid.getAdapter().getItem(i);
            if (u.userID != null) {
                names.add(u.nickname);
            }
        }
        return names;
    }

    @Test
    public void theCreatorRemovesAMemberAndAddsAFoundUser() throws Exception {
        User ann = GroupSyncManagerTest.register("12500000001", "Ann");
        User bob = GroupSyncManagerTest.register("12500000002", "Bob");
        User dan = GroupSyncManagerTest.register("15500000004", "Dan");
        GroupSyncManagerTest.use(ann);
        Group g = GroupSyncManagerTest.addGroup("Rowers", "Hangzhou", "row");
        GroupSyncManagerTest.invite(g, bob);
        GroupSyncManagerTest.Events myGroups = new GroupSyncManagerTest.Events(10);
        GroupSyncManagerTest.manager().sendFlushMessage();
        myGroups.await(1);
        MessageCenter.unregister(10, myGroups);
        GroupMemberSelectActivity.selectedMembers.clear();

        ActivityController<GroupMemberActivity> controller = Robolectric.buildActivity(GroupMemberActivity.class,
                new Intent().putExtra("GROUP_ID", g.groupID).putExtra("is_manager", true)).setup();
        GroupMemberActivity members = controller.get();
        GridView grid = (GridView) members.findViewById(R.id.group_member_gridview);
        GroupSearchDetailsActivityTest.until(() -> grid.getAdapter().getCount() == 3);
        assertEquals(2, names(grid).size());

        shadowOf(grid).populateItems();
        int bobAt = names(grid).indexOf("Bob");
        grid.getChildAt(bobAt).findViewById(R.id.img_member_head).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.custom_alert_positive).performClick();
        GroupSearchDetailsActivityTest.until(() -> {
            try {
                return GroupSearchDetailsActivityTest.found("Rowers").userNum == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // "+" → pick members: search Dan by mobile and tick him
        shadowOf(grid).populateItems();
        grid.getChildAt(grid.getAdapter().getCount() - 1).findViewById(R.id.img_member_head).performClick();
        Intent pick = shadowOf(members).getNextStartedActivityForResult().intent;
        GroupCreateMainActivity main = Robolectric.buildActivity(GroupCreateMainActivity.class, pick).setup().get();
        ((EditText) main.findViewById(R.id.edit_search)).setText(dan.mobile);
        main.findViewById(R.id.btn_search).performClick();
        GroupCreateAddUserActivity search = Robolectric.buildActivity(GroupCreateAddUserActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView found = GroupCreateAddUserActivity.getListView(search).getRefreshableView();
        GroupSearchDetailsActivityTest.until(() -> found.getAdapter() != null
                && found.getAdapter().getCount() > found.getHeaderViewsCount());
        shadowOf(found).populateItems();
        View row = found.getChildAt(found.getHeaderViewsCount());
        assertEquals("Dan(15500000004)", ((TextView) row.findViewById(R.id.txt_user_title)).getText().toString());
        row.findViewById(R.id.cb_user_selected).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, GroupMemberSelectActivity.selectedMembers.containsKey(dan.userID));

        main.findViewById(R.id.btn_add_done).performClick();
        shadowOf(members).receiveResult(pick, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        GroupSearchDetailsActivityTest.until(() -> names(grid).contains("Dan"));
        assertEquals(2, names(grid).size());
        assertEquals(2, GroupSearchDetailsActivityTest.found("Rowers").userNum);
    }
}
