/*
 * Handler for group search result screens that turns user actions into GroupSyncManager requests
 * and turns their replies into UI updates. Code 3 sends an add request with the current user as
 * the only member, and codes 4 and 5 handle its success or failure. Code 6 opens a dialog for a
 * join message, whose continue button posts code 7. Code 7 sends an apply request, and codes 8 and
 * 9 handle its outcome. Each success builds a minimal SearchGroup for showGroup and asks the
 * manager to refresh its group list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.SearchGroup;
import com.lorsarex.sports.model.group.dto.ApplyAddGroupReq;
import com.lorsarex.sports.model.group.dto.InviteAddGroupReq;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight.DialogButtonNumber;

import java.util.ArrayList;

/**
 * 群组查询handler
 *
 */
final class GroupSearchResultHandler extends Handler {

    /** 本监听对象依存的activity*/
    final GroupSearchResultBaseActivity activity;

    /**
     * 构造函数
     */
    GroupSearchResultHandler(GroupSearchResultBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Handler Message
     *
     * @param msg
     *            the message
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 3:
            // 添加群
            if (msg.obj != null) {
                // The loading dialog shown here is dismissed only in the result cases 4 and 5.
                activity.showLoadingDialog(false,
                        activity.getResources().getString(R.string.group_add_waiting));
                // 取得群管理类对象
                GroupSyncManager groupManager = activity.groupManager;
                InviteAddGroupReq inviteAddGroupReq = new InviteAddGroupReq();
                inviteAddGroupReq.groupID = String.valueOf(msg.obj);
                // The user list holds only the current user's ID.
                inviteAddGroupReq.userIDList = new ArrayList<>();
                inviteAddGroupReq.userIDList.add(SportApplication.getCurrentUserId());
                // This is sent as code 3 on the sync manager's own handler, whose codes are
                // separate from this handler's.
                groupManager.handler.sendMessage(
                        groupManager.handler.obtainMessage(3, inviteAddGroupReq));
            }
            break;
        case 4:
            // 添加群（操作群成员）成功 的时候
            if (msg.obj != null) {
                String reqGroupId = String.valueOf(msg.obj);
                // 构造群对象
                SearchGroup groupInfo = new SearchGroup();
                groupInfo.group = new Group();
                groupInfo.group.groupID = reqGroupId;
                // 设置已加入
                groupInfo.joinStatus = 1;
                activity.showGroup(groupInfo);
            }
            // 发送查询群列表请求
            activity.groupManager.sendFlushMessage();
            ToastUtil.showToast(activity, R.string.group_add_success);
            activity.dismissLoadingDialog();
            break;
        case 5:
            // 检查参数有效性
            if (msg == null || msg.obj == null) {
                // A null obj shows the generic failure text; otherwise obj must be a String, which
                // is shown as is.
                ToastUtil.showToast(activity, R.string.group_add_failed);
            } else {
                ToastUtil.showText(activity, (String) msg.obj);
            }
            activity.dismissLoadingDialog();
            break;
        // 申请加入群处理
        case 6:
            // 检查传入参数非空
            if (msg.obj != null) {
                // 弹出验证验证信息提示框
                CustomAlertDialogLight msgDialog =
                        new CustomAlertDialogLight(activity,
                                DialogButtonNumber.TWO);
                // 显示验证信息提示
                msgDialog.setMessage(R.string.group_apply_add_msg_tips);
                // 预设信息
                msgDialog.setInputText(null, activity.getString(R.string.group_apply_add_default_msg_prefix));
                // 构造传入参数
                String groupID = String.valueOf(msg.obj);
                // 设置 继续按钮
                msgDialog.setPositiveButton(R.string.continues,
                        new GroupApplyDialogClickListener(activity, msgDialog, groupID));
                // 设置 取消按钮
                msgDialog.setNegativeButton(R.string.cancel, null);
                // The input starts with the default message prefix, so an untouched field is
                // non-empty and passes the listener's empty check. Continue leads to case 7 with
                // the group ID and the typed text, and cancel just closes the dialog.
                msgDialog.show();
            }
            break;

        case 8:
            if (msg.obj != null) {
                String reqGroupId = String.valueOf(msg.obj);
                // 构造群对象
                SearchGroup groupInfo = new SearchGroup();
                groupInfo.group = new Group();
                groupInfo.group.groupID = reqGroupId;
                // 0 marks a request that has only been applied for, while case 4 uses 1 for a
                // group the user has joined.
                groupInfo.joinStatus = 0;
                activity.showGroup(groupInfo);
            }
            // 发送查询群列表请求
            activity.groupManager.sendFlushMessage();
            ToastUtil.showToast(activity, R.string.group_apply_add_success);
            activity.dismissLoadingDialog();
            break;

        case 9:
            ToastUtil.showToast(activity, R.string.group_apply_add_failed);
            activity.dismissLoadingDialog();
            break;

        // 申请加入群请求
        case 7:
            if (msg.obj != null) {
                // This loading dialog is dismissed in case 8 or 9.
                activity.showLoadingDialog(false,
                        activity.getResources().getString(R.string.group_apply_add_waiting));

                // obj is the two-element array built by GroupApplyDialogClickListener: index 0 is
                // the group ID and index 1 is the auth message.
                String[] objs = (String[]) msg.obj;

                // 取得群管理类对象
                GroupSyncManager groupManager = activity.groupManager;
                ApplyAddGroupReq applyAddGroupReq = new ApplyAddGroupReq();
                applyAddGroupReq.groupID = objs[0];
                applyAddGroupReq.authMsg = objs[1];
                // This is sent as code 4 on the sync manager's handler, which is not this
                // handler's case 4.
                groupManager.handler.sendMessage(
                        groupManager.handler.obtainMessage(4,
                                applyAddGroupReq));
            }
            break;
        default:
            break;
        }
    }
}
