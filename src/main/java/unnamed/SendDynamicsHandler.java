/*
 * Runs the publish flow of the send screen from numbered messages. Code 0 reloads the current
 * group from GroupSyncManager, and code 1 rebuilds the list of groups to post to. Code 2 validates
 * the post and hands an AddGroupMsgReq to the GroupMessageManager's handler. Codes 3 and 4 close
 * the upload dialog on success or failure. The target groups for code 2 come from the sync
 * adapter, not from the selected groups map.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.GroupMsgAdd;
import com.lorsarex.sports.model.group.dto.AddGroupMsgReq;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsSendActivity;

import java.util.ArrayList;

public final class SendDynamicsHandler extends Handler {

    final GroupDynamicsSendActivity activity;

    public SendDynamicsHandler(GroupDynamicsSendActivity groupDynamicsSendActivity) {
        activity = groupDynamicsSendActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // An empty group id skips the reload and leaves the previous group and sync list as
            // they were.
            if (!TextUtils.isEmpty(GroupDynamicsSendActivity.getGroupId(activity))) {
                // 重新获取该组
                GroupDynamicsSendActivity.setGroup(activity, GroupSyncManager.getInstance()
                        .getGroup(GroupDynamicsSendActivity.getGroupId(activity)));
                ArrayList<Group> groups = new ArrayList<Group>();
                groups.add(GroupDynamicsSendActivity.getGroup(activity));
                GroupDynamicsSendActivity.updateSyncGroups(activity, groups);
            }
            break;
        /**
         * 同步组刷新
         */
        case 1:
            ArrayList<Group> syncGroups = null;
            if (!TextUtils.isEmpty(GroupDynamicsSendActivity.getGroupId(activity))
                    && GroupDynamicsSendActivity.getGroup(activity) != null) {
                // Removing the current group from the selection before putting it first keeps it
                // from appearing twice; current A with A and B selected gives A, then B. The
                // removal also changes the activity's map itself, not just this list.
                if (GroupDynamicsSendActivity.getSelectedGroups(activity).containsKey(
                        GroupDynamicsSendActivity.getGroupId(activity))) {
                    // 排重处理
                    GroupDynamicsSendActivity.getSelectedGroups(activity).remove(
                            GroupDynamicsSendActivity.getGroupId(activity));
                }
                syncGroups = new ArrayList<Group>(GroupDynamicsSendActivity.getSelectedGroups(
                        activity).values());
                // 将当前群组插入到第一个位置
                syncGroups.add(0, GroupDynamicsSendActivity.getGroup(activity));
            } else {
                syncGroups = new ArrayList<Group>(GroupDynamicsSendActivity.getSelectedGroups(
                        activity).values());
            }
            // 更新界面
            GroupDynamicsSendActivity.updateSyncGroups(activity, syncGroups);
            break;
        /**
         * 发布
         */
        case 2:
            // 1、开始上传
            ArrayList<String> groupIds = new ArrayList<String>();
            for (Group group : GroupDynamicsSendActivity.getSyncAdapter(activity).groups) {
                groupIds.add(group.groupID);
            }
            // Stops with a toast when no group is chosen; no dialog is shown and nothing is sent.
            if (groupIds.isEmpty()) {
                ToastUtil.showToast(activity, R.string.group_dynamics_send_failed_no_group);
                return;
            }
            // 校验
            if (TextUtils.isEmpty(GroupDynamicsSendActivity.getMsgAdd(activity).content)
                    && BitmapLoader.picPaths.isEmpty()) {
                ToastUtil.showToast(activity, R.string.group_dynamics_share_must_no_content);
                return;
            }

            // Assigns BitmapLoader's path list itself to the message; the list is not copied.
            GroupDynamicsSendActivity.getMsgAdd(activity).orignPicPathList = BitmapLoader.picPaths;
            // 上传
            GroupMessageManager groupManager = GroupDynamicsSendActivity
                    .getGroupManager(activity);
            GroupMsgAdd msgAdd = GroupDynamicsSendActivity.getMsgAdd(activity);
            String deviceAppType = GroupDynamicsSendActivity.getDeviceAppType(activity);
            if (msgAdd != null && !groupIds.isEmpty()) {
                AddGroupMsgReq req = new AddGroupMsgReq();
                req.groupMsgAdd = msgAdd;
                req.groupIDList = groupIds;
                req.deviceAppType = deviceAppType;
                // The request goes as the obj of message code 0 on the manager's handler.
                groupManager.handler.sendMessage(groupManager.handler.obtainMessage(
                        0, req));
            }
            // The dialog stays up until code 3 or 4 dismisses it.
            activity.showLoadingDialog(false, activity.getResources().getString(
                    R.string.group_dynamics_uploading));
            break;
        case 3:
            activity.dismissLoadingDialog();
            // Only success clears the send caches and closes the screen; code 4 keeps the screen
            // and its content.
            GroupDynamicsSendActivity.clearSendCaches();
            ToastUtil.showToast(activity, R.string.group_dynamics_send_ok);
            activity.finish();
            break;
        case 4:
            activity.dismissLoadingDialog();
            ToastUtil.showToast(activity, R.string.group_dynamics_send_failed);
            break;
        default:
            break;
        }
    }
}
