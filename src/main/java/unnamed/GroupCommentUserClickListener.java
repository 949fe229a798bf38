/*
 * Avatar click handler for a comment row. It starts GroupMemberHomePageActivity from the adapter's
 * context, passing the comment's sender under the "userid" extra. The comment is captured when the
 * row is bound, so the click opens the sender shown at that time.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.group.GroupMsgCmt;
import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;

final class GroupCommentUserClickListener implements View.OnClickListener {

    final GroupCommentAdapter adapter;
    final GroupMsgCmt cmt;

    GroupCommentUserClickListener(GroupCommentAdapter adapter, GroupMsgCmt cmt) {
        this.adapter = adapter;
        this.cmt     = cmt;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, GroupMemberHomePageActivity.class);
        intent.putExtra("userid", cmt.sender);
        adapter.context.startActivity(intent);
    }
}
