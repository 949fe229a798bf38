package com.lorsarex.sports.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.ui.activity.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInBackend;
import unnamed.GroupDbManager;
import unnamed.GroupSyncManagerTest;
import unnamed.MessageCenter;

/**
 * Managing a group: the creator renames it, makes joining need approval and dismisses it; a member
 * leaves it (and may not change the rights). Each lands on the server and in the local groups.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManageActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    /** Syncs my groups into the database, as the group tab does, then opens the group's manage screen. */
    static GroupManageActivity manage(Group g) throws Exception {
        GroupSyncManagerTest.Events myGroups = new GroupSyncManagerTest.Events(10);
        GroupSyncManagerTest.manager().sendFlushMessage();
        myGroups.await(1);
        MessageCenter.unregister(10, myGroups);
        GroupManageActivity manage = Robolectric.buildActivity(GroupManageActivity.class,
                new Intent().putExtra("GROUP_ID", g.groupID)).setup().get();
        TextView name = (TextView) manage.findViewById(R.id.txt_group_name_content);
        GroupSearchDetailsActivityTest.until(() -> name.getText().length() > 0);
        return manage;
    }

    static void confirmDismissOrExit(GroupManageActivity manage) {
        manage.findViewById(R.id.btn_dissolve_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.custom_alert_positive).performClick();
        Intent home = shadowOf(manage).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("tab", -1));
    }

    @Test
    public void theCreatorRenamesRestrictsJoiningAndDismisses() throws Exception {
        User ann = GroupSyncManagerTest.register("13100000001", "Ann");
        GroupSyncManagerTest.use(ann);
        Group g = GroupSyncManagerTest.addGroup("First name", "Hangzhou", "run");
        GroupManageActivity manage = manage(g);
        assertEquals("First name", ((TextView) manage.findViewById(R.id.txt_group_name_content)).getText().toString());

        manage.findViewById(R.id.layout_group_name).performClick();
        GroupIntroductionActivity rename = Robolectric.buildActivity(GroupIntroductionActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        ((EditText) rename.findViewById(R.id.edt_group_name)).setText("Second name");
        rename.findViewById(R.id.btn_save).performClick();
        GroupSearchDetailsActivityTest.until(() -> rename.isFinishing());
        assertEquals("Second name", GroupDbManager.getInstance().getGroup(g.groupID).groupName);

        manage.findViewById(R.id.layout_group_permission_join).performClick();
        GroupSearchDetailsActivityTest.until(() -> {
            try {
                return GroupSearchDetailsActivityTest.found("Second name").gAuth.addGroupUserAuth == 2;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // the other right, sent as 0, stays as it was
        assertEquals(1, GroupSearchDetailsActivityTest.found("Second name").gAuth.modGroupNameAuth);

        confirmDismissOrExit(manage);
        GroupSearchDetailsActivityTest.until(() -> {
            try {
                return GroupSearchDetailsActivityTest.searchCount("Second name") == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void aMemberLeavesTheGroup() throws Exception {
        User cat = GroupSyncManagerTest.register("13100000011", "Cat");
        User dan = GroupSyncManagerTest.register("13100000012", "Dan");
        GroupSyncManagerTest.use(cat);
        Group g = GroupSyncManagerTest.addGroup("Cat's group", "Xian", "yoga");
        GroupSyncManagerTest.invite(g, dan);
        GroupSyncManagerTest.use(dan);
        GroupManageActivity manage = manage(g);
        assertEquals(1, GroupDbManager.getInstance().getGroups(dan.userID).size());

        // only the creator sets the rights
        manage.findViewById(R.id.layout_group_permission_join).performClick();
        assertEquals(manage.getString(R.string.group_error_manage), ShadowToast.getTextOfLatestToast());
        assertEquals(1, GroupSearchDetailsActivityTest.found("Cat's group").gAuth.addGroupUserAuth);

        confirmDismissOrExit(manage);
        GroupSearchDetailsActivityTest.until(() -> GroupDbManager.getInstance().getGroups(dan.userID).isEmpty());
        assertEquals(2, GroupSearchDetailsActivityTest.found("Cat's group").joinStatus);
        assertTrue(GroupSearchDetailsActivityTest.found("Cat's group").userNum == 1);
    }
}
