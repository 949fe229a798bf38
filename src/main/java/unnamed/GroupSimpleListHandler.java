/*
 * Runs the group picker's steps on the activity's handler, chosen by message code. Code 0 loads
 * the current user's groups from the local database, stores them on the activity, then queues code
 * 1. Code 1 closes the loading dialog and refreshes the list. Codes 2 and 3 add or remove a group
 * in the static selectedGroups map keyed by groupID, then queue code 4. Each step posts the next,
 * so follow-up work runs on a later pass of the message loop.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupSimpleListActivity;

import java.util.ArrayList;
import java.util.List;

/** 
 * 消息处理Handler
 */
public final class GroupSimpleListHandler extends Handler
{

    final GroupSimpleListActivity activity;

    public GroupSimpleListHandler(GroupSimpleListActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:// 查询群组
                // A non-null obj only turns on the loading dialog; the groups are loaded either
                // way.
                if (msg.obj != null)
                {
                    activity.showLoadingDialog(
                        false,
                        activity.getResources().getString(
                            R.string.group_search_waiting));
                }

                // The groups come from GroupDbManager for the current user ID. The call runs
                // directly on this handler's thread.
                ArrayList<Group> groups =
                    GroupDbManager.getInstance()
                        .getGroups(SportApplication.getCurrentUserId());
                GroupSimpleListActivity.setGroups(activity, groups);

                // The dialog is dismissed and the list refreshed by code 1 in a separate message.
                sendEmptyMessage(1);
                break;

            case 1:// 显示群组列表
                activity.dismissLoadingDialog();

                ArrayList<Group> groups2 = GroupSimpleListActivity.getGroups(activity);
                GroupSimpleListActivity.refreshList(activity, groups2);
                break;
            case 2:// 选中群组
                if (msg.obj != null)
                {
                    Group group = (Group) msg.obj;
                    // A duplicate selection is ignored, so the Group object first stored for an ID
                    // stays in the map.
                    if (!GroupSimpleListActivity.selectedGroups
                            .containsKey(group.groupID))
                    {
                        GroupSimpleListActivity.selectedGroups.put(group.groupID,
                            group);
                    }
                }

                sendEmptyMessage(4);
                break;

            case 3:// 取消选中群组
                if (msg.obj != null)
                {
                    Group group = (Group) msg.obj;
                    // Deselecting an ID that is not in the map changes nothing, but code 4 is
                    // still queued.
                    if (GroupSimpleListActivity.selectedGroups
                            .containsKey(group.groupID))
                    {
                        GroupSimpleListActivity.selectedGroups.remove(group.groupID);
                    }
                }

                sendEmptyMessage(4);
                break;
        }
    }

}
