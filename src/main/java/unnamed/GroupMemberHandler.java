/*
 * Handler for the group member screen that relays member queries and member additions to the
 * GroupSyncManager singleton and reacts to their outcomes. Code 1 sends a query for the group ID
 * in msg.obj, and codes 2 and 3 close the loading dialog and then show the member list or a
 * no-permission toast. Code 4 sends the members chosen in GroupMemberSelectActivity as an add
 * request. Code 5 confirms success and queries the list again, and code 6 reports failure. Each
 * request code shows a loading dialog that a result code dismisses.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.CreateGroupInfo;
import com.lorsarex.sports.model.group.dto.UserInGroupReq;
import com.lorsarex.sports.ui.activity.group.GroupMemberActivity;

import java.util.ArrayList;

/**
 * 消息处理对象
 */
public final class GroupMemberHandler extends Handler {

    /**本Handler依存的Activity对象*/
    final GroupMemberActivity activity;

    public GroupMemberHandler(GroupMemberActivity activity) {
        this.activity = activity;
    }

    /**
     * 处理消息
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // 根据群GUID换群成员列表
        case 1:
            // A null group ID sends nothing and shows no loading dialog.
            if (msg.obj != null) {
                activity.showLoadingDialog(false,
                        activity.getResources().getString(R.string.group_search_waiting));
                // 取得群管理类对象
                GroupSyncManager groupManager = GroupSyncManager.getInstance();
                // The query goes out as code 14 on the sync manager's own handler, which uses
                // codes separate from this handler's.
                String searchGroupId = String.valueOf(msg.obj);
                UserInGroupReq userInGroupReq = new UserInGroupReq();
                userInGroupReq.groupID = searchGroupId;
                groupManager.handler.sendMessage(
                        groupManager.handler.obtainMessage(14, userInGroupReq));
            }
            break;
        // 查询成功
        case 2:
            activity.dismissLoadingDialog();
            if (msg.obj != null) {
                // This is an untyped ArrayList, so its element type is not checked here;
                // updateMemberList receives it as is.
                ArrayList memberList = (ArrayList) msg.obj;
                GroupMemberActivity.updateMemberList(activity, memberList);
            }
            break;
        // 没有权限查看群成员
        case 3:
            activity.dismissLoadingDialog();
            String msgVew = activity.getString(R.string.group_search_failed)
                    + activity.getString(R.string.error_no_right_view_member);
            ToastUtil.showText(activity, msgVew);
            break;
        // 添加成员
        case 4:
            activity.showLoadingDialog(false,
                    activity.getResources().getString(R.string.group_add_member_waiting));
            // 创建群的对象
            CreateGroupInfo createGroupInfo = new CreateGroupInfo();
            createGroupInfo.groupId = GroupMemberActivity.getGroupId(activity);
            // 将选中的群成员GUID写入请求
            createGroupInfo.memberIdList = new ArrayList<String>(GroupMemberSelectActivity.selectedMembers.keySet());
            GroupSyncManager groupManager =
                GroupSyncManager.getInstance();
            groupManager.handler.sendMessage(
                    groupManager.handler.obtainMessage(15, createGroupInfo));
            break;
        // 添加成员成功
        case 5:
            activity.dismissLoadingDialog();
            // 效验群Id
            if (msg.obj != null
                    && GroupMemberActivity.getGroupId(activity).equals(String.valueOf(msg.obj))) {
                ToastUtil.showToast(activity, R.string.group_add_member_success);
                // 发送成员查询消息
                GroupMemberActivity.getHandler(activity).sendMessage(
                        GroupMemberActivity.getHandler(activity).obtainMessage(1,
                                GroupMemberActivity.getGroupId(activity)));
            }
            break;
        // 添加成员失败
        case 6:
            activity.dismissLoadingDialog();
            ToastUtil.showToast(activity, R.string.group_add_member_failed);
            break;
        default:
            break;
        }
    }

}
