/*
 * Handles the confirm button of the delete-comment dialog. When the signed-in user sent the
 * comment held in the row's holder, it builds a delete request for that comment within the
 * adapter's post and posts it to the GroupMessageManager handler. Otherwise it shows a toast. The
 * dialog is dismissed in both cases.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.dto.DelGroupMsgCmtReq;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

final class DeleteCommentConfirmListener implements View.OnClickListener {

    final GroupCommentAdapter adapter;
    final GroupCommentViewHolder holder;
    final CustomAlertDialogLight dialog;

    DeleteCommentConfirmListener(GroupCommentAdapter adapter, GroupCommentViewHolder holder, CustomAlertDialogLight dialog) {
    	this.adapter = adapter;
    	this.holder = holder;
    	this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	String curUserId = SportApplication.getCurrentUserId();
    	// 只能删除自己的评论
    	if (curUserId.equals(holder.sender)) {
    		// The request pairs the comment id from the holder with the post id from the adapter.
    		DelGroupMsgCmtReq req = new DelGroupMsgCmtReq();
    		req.id = holder.commentId;
    		req.dynamicsId = adapter.dynamicsId;
    		GroupMessageManager manager = GroupMessageManager.getInstance();
    		// The request travels as the message's obj under what-code 4, and that handler decides
    		// how the delete is carried out.
    		Message msg = manager.handler.obtainMessage(4, req);
    		manager.handler.sendMessage(msg);
    	} else {
    		ToastUtil.show(adapter.context, R.string.group_dynamics_del_oneself_comment);
    	}
    	// Closing happens after either branch, so the dialog never stays open after a confirm tap.
    	dialog.dismiss();
    }
}
