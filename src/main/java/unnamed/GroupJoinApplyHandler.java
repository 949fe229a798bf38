/*
 * Handler for the join-application screen. It stores a fetched applicant list and builds the list
 * view, and can re-request the list. It also shows or hides the loading dialog, and shows a toast
 * when an applicant was or was not added.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.dto.GetGroupApplyUserListResp;
import com.lorsarex.sports.ui.activity.group.GroupJoinApplyActivity;

public final class GroupJoinApplyHandler extends Handler {
    final GroupJoinApplyActivity activity;

    public GroupJoinApplyHandler(final GroupJoinApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    GetGroupApplyUserListResp resp = (GetGroupApplyUserListResp) msg.obj;
                    
                    GroupJoinApplyActivity.setApplyInfoList(activity, resp.applyInfoList);
                }
                // The list view is built even when no response arrived, using whatever apply list
                // the activity already holds.
                GroupJoinApplyActivity.setupListView(activity);
                break;
            case 1:
                GroupJoinApplyActivity.requestApplyList(activity);
                break;
            case 2:
                activity.showLoadingDialog(true, null);
                break;
            case 3:
                activity.dismissLoadingDialog();
                break;
            case 4:
                ToastUtil.showToast(activity, R.string.group_member_added);
                break;
            case 5:
                ToastUtil.showToast(activity, R.string.group_member_add_faild);
                break;
            default:
                break;
                
        }
    }
}
