/*
 * Opens GroupMemberHomePageActivity from the adapter's context with the comment's sender as the
 * "userid" extra. The comment is captured at bind time, so each listener points at the comment its
 * row was bound with.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.user.UserCmt;
import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;

final class UserCommentClickListener implements View.OnClickListener {

    final UserCommentAdapter adapter;
    final UserCmt cmt;

    UserCommentClickListener(UserCommentAdapter adapter, UserCmt cmt) {
        this.adapter = adapter;
        this.cmt = cmt;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, GroupMemberHomePageActivity.class);
        intent.putExtra("userid", cmt.sender);
        adapter.context.startActivity(intent);
    }
}
