/*
 * Runs when the delete dialog is confirmed: it removes the long-pressed member from the group. The
 * adapter and position come from the GroupMemberLongClickListener that opened the dialog. The code
 * checks the network, refuses to remove the current user, queues a one-member removal request with
 * the sync manager, flushes it at once, and then drops the row from the local list.
 */
package unnamed;

import java.util.ArrayList;

import android.content.Context;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.dto.DelUserInGroupReq;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 删除运动圈成员按钮监听器
 * 
 */
final class GroupMemberDeleteConfirmListener implements View.OnClickListener {

    final GroupMemberLongClickListener listener;
    final CustomAlertDialogLight dialog;

    GroupMemberDeleteConfirmListener(GroupMemberLongClickListener listener, CustomAlertDialogLight dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it closes even when a check below stops the removal.
        dialog.dismiss();

        GroupMemberAdapter adapter = this.listener.adapter;
        // This is the position captured when the row was bound; it is valid as long as the list
        // has not changed since then.
        int position = this.listener.position;

        if (null != adapter.members) {
            String delUID = adapter.members.get(position).userID;

            Context context = SportApplication.getInstance().getContext();
            // Without a network, only a toast is shown and the list is left unchanged.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtil.showToast(adapter.activity, R.string.error_network);
            }
            else { // 删除成员

                // The current user cannot remove themselves; the request is never built in that
                // case.
                if (SportApplication.getCurrentUserId().equals(delUID)) {
                    ToastUtil.showToast(adapter.activity, R.string.group_member_del_own);
                    return ;
                }

                ArrayList<String> delUIDs = new ArrayList<String>();

                delUIDs.add(delUID);

                DelUserInGroupReq req = new DelUserInGroupReq();
                req.groupID = adapter.groupID;
                // The list holds exactly one user ID, the member that was long-pressed.
                req.userIDList = delUIDs;
                // 发送到队列中
                GroupSyncManager.getInstance().sendDelUserInGroup(req);
                // 立即刷到服务器
                GroupSyncManager.getInstance().sendFlushMessage();

                // 更新UI
                adapter.members.remove(position);
                // The row is removed locally straight after the flush, without checking any result
                // from the sync manager; notifying rebinds the rows, so later rows get listeners
                // with shifted positions.
                adapter.notifyDataSetChanged();
            }
        }
    }

}
