/*
 * Click handler for the body of a comment row. It sends the comment object as message 10 to the
 * handler given to GroupCommentAdapter, which decides what happens next.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.lorsarex.sports.model.group.GroupMsgCmt;

final class GroupCommentReplyListener implements View.OnClickListener {

    final GroupCommentAdapter adapter;
    final GroupMsgCmt cmt;

    GroupCommentReplyListener(GroupCommentAdapter adapter, GroupMsgCmt cmt) {
    	this.adapter = adapter;
    	this.cmt = cmt;
    }

    @Override
    public void onClick(View v) {
    	Message mgs = adapter.handler.obtainMessage(10, cmt);
    	adapter.handler.sendMessage(mgs);
    }
}
