/*
 * Opens the member home page for the user behind a row's avatar. The user's ID goes under the
 * "userid" extra, and the adapter's activity both builds the intent and starts it. UserListAdapter
 * attaches a new instance to each row's avatar on every bind, so the captured user always matches
 * the row shown.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;

/**
 * 用户头像点击监听器.
 *
 */

final class UserAvatarClickListener implements View.OnClickListener {
    
    final UserListAdapter adapter;
    final UserLite user;
    
    /**
     * Constructor.
     *
     * @param adapter  the adapter.
     * @param user     the selected user.
     */
    UserAvatarClickListener(final UserListAdapter adapter,
            final UserLite user) {
        
        this.adapter = adapter;
        this.user = user;
    }
    
    /** {@inheritDoc}. */
    @Override
    public final void onClick(final View v) {
        // 打开成员详细信息窗口
        final Intent intent = new Intent(this.adapter.context,
                GroupMemberHomePageActivity.class);
        intent.putExtra("userid", this.user.userID);
        this.adapter.context.startActivity(intent);
    }
    
}
