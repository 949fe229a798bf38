/*
 * Shows a group's members in a grid and offers an add-member tile to managers or users allowed to
 * add. onCreate registers the handler with MessageCenter under code 19, reads the group id and
 * manager flag from the intent, builds an empty adapter, then posts message 1 with the group id to
 * the handler. Member data comes back through the static updateMemberList, which rebuilds the
 * adapter's list. The other static methods give code outside the class access to the group id and
 * handler. onDestroy unregisters the same handler, so registration and removal stay paired.
 */
package com.lorsarex.sports.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.GroupUser;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.BaseMsgHandler;
import unnamed.GroupMemberAdapter;
import unnamed.GroupMemberCloseListener;
import unnamed.GroupMemberHandler;
import unnamed.GroupSyncManager;
import unnamed.MessageCenter;
import unnamed.SportsBaseActivity;

public class GroupMemberActivity extends SportsBaseActivity {

    private CustomTitleView titleView;

    private String groupId = "";
    private Group group;
    private GridView memberGridView;
    private GroupMemberAdapter adapter;
    private boolean isManager;
    private boolean canAddMember;
    private ArrayList<GroupUser> groupUsers = new ArrayList<GroupUser>();

    private Handler handler = new GroupMemberHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any message is posted so replies sent through MessageCenter under code
        // 19 reach this handler; onDestroy removes it again.
        MessageCenter.register(19, handler);

        setContentView(R.layout.layout_group_member);

        groupId = getIntent().getStringExtra("GROUP_ID");
        this.isManager = getIntent().getBooleanExtra("is_manager", false);

        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.group_info_member_count);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new GroupMemberCloseListener(this));
        // group is always null at this point, so a blank Group is created; updateMemberList later
        // replaces it with the synced one.
        if (group == null) {
            group = new Group();
        }

        memberGridView = (GridView) findViewById(R.id.group_member_gridview);
        adapter = new GroupMemberAdapter(this, groupUsers, isManager, groupId);
        memberGridView.setAdapter(adapter);

        BaseMsgHandler.markMsgRead(getIntent());

        // Posted last, after the adapter is attached, so whatever handles message 1 can already
        // update the grid.
        handler.sendMessage(handler.obtainMessage(1, this.groupId));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(19, handler);
    }

    public static String getGroupId(GroupMemberActivity activity) {
        return activity.groupId;
    }

    /**
     * Returns early on a null or empty list, leaving the grid as it was. Otherwise each UserLite
     * is copied into a new GroupUser, so the raw list must hold UserLite items or the loop throws
     * ClassCastException.
     */
    public static void updateMemberList(GroupMemberActivity activity, ArrayList users) {
        if (users == null || users.size() == 0)
            return;

        ArrayList<GroupUser> groupUserList = new ArrayList<GroupUser>();
        ArrayList<UserLite> userLites = (ArrayList<UserLite>) users;
        for (UserLite userLite : userLites) {
            GroupUser user = new GroupUser();
            user.userID = userLite.userID;
            user.nickname = userLite.nickName;
            user.userEX = userLite.userEX;
            groupUserList.add(user);
        }

        activity.group = GroupSyncManager.getInstance().getGroup(activity.groupId);
        if (activity.group == null) {
            activity.group = new Group();
        }

        // canAddMember is true only when the group carries gAuth and addGroupUserAuth is anything
        // but 2.
        if ((activity.group != null) && (activity.group.gAuth != null)) {
            activity.canAddMember = activity.group.gAuth.addGroupUserAuth != 2;
        } else {
            activity.canAddMember = false;
        }

        activity.group.groupID = activity.groupId;

        // Managers and users allowed to add get one extra entry at the end whose only field is the
        // add-member label as nickname; for example, 5 members plus this tile gives 6 cells.
        if (activity.isManager || activity.canAddMember) {
            GroupUser user = new GroupUser();
            user.nickname = activity.getString(R.string.group_member_add);
            groupUserList.add(user);
        }

        // addMode follows canAddMember alone, not isManager.
        activity.adapter.addMode = activity.canAddMember;
        activity.adapter.members = groupUserList;
        activity.adapter.notifyDataSetChanged();
    }

    public static Handler getHandler(GroupMemberActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1 coming back for requestCode 0 triggers message 4; every other result
        // is ignored.
        switch (resultCode) {
            case 1: {
                if (requestCode == 0) {
                    this.handler.sendEmptyMessage(4);
                }
            }
            break;

            default:
                break;
        }
    }
}
