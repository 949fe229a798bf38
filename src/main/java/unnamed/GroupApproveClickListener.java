/*
 * Approves one join application when its button is clicked. With a network connection, it builds
 * an approval request for the adapter's group and the applicant at the stored position. It posts
 * that request as message 12 to the GroupSyncManager handler, asks the manager to flush, then
 * records the application as approved and disables the button. Without a connection it only shows
 * an error toast.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupApplyInfo;
import com.lorsarex.sports.model.group.dto.ApproveAddGroupReq;

/**
 * 同意入组申请按钮点击监听器.
 *
 */

final class GroupApproveClickListener implements View.OnClickListener {
    
    final GroupApplyAdapter adapter;
    final int position;
    
    /**
     * Constructor.
     *
     * @param adapter   the adapter.
     * @param position  the selected position.
     */
    GroupApproveClickListener(final GroupApplyAdapter adapter,
            final int position) {
        
        this.adapter = adapter;
        this.position = position;
    }
    
    /** {@inheritDoc}. */
    @Override
    public final void onClick(final View v) {
        
        if (!SportsBaseActivity.isNetworkConnected()) {
            ToastUtil.showToast(this.adapter.context, R.string.error_network);
        } else {
            final ApproveAddGroupReq approveReq =
                    new ApproveAddGroupReq();
            approveReq.groupID = this.adapter.groupId;
            // When the application has no user, applyUserID is left unset and the request is still
            // queued.
            if (((GroupApplyInfo) this.adapter.applies.get(this.position)).user != null) {
                approveReq.applyUserID =
                        ((GroupApplyInfo) this.adapter.applies.get(this.position)).user.userID;
            }
            approveReq.approveFlag = "0";
            
            final GroupSyncManager sync = GroupSyncManager
                    .getInstance();
            sync.handler.sendMessage(sync.handler.obtainMessage(
                    12,
                    approveReq));
            GroupSyncManager.getInstance().sendFlushMessage();
            
            // The adapter keeps the approval, so a re-bound or recycled row shows its own state.
            this.adapter.approved.add(this.adapter.applies.get(this.position));
            // The cast assumes this listener is attached only to a Button, which is how
            // GroupApplyAdapter uses it.
            final Button button = (Button) v;
            button.setText(R.string.group_member_added);
            button.setEnabled(false);
            
        }
    }
    
}
