/*
 * Reacts to a click on a user row's checkbox in UserListAdapter. The current user cannot be
 * selected; it gets a toast and the box is cleared. Any other user is posted to the adapter's
 * handler as message 1 when the box is checked and message 2 when it is not. The listener keeps no
 * selection state of its own; the box's state when onClick runs decides.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.user.UserLite;

/**
 * 用户选择框点击监听器.
 *
 */

final class UserCheckClickListener implements View.OnClickListener {
    
    final UserListAdapter adapter;
    final UserLite user;
    final UserListViewHolder holder;
    
    /**
     * Constructor.
     *
     * @param adapter  the adapter.
     * @param user     the selected user.
     * @param holder   the holder.
     */
    UserCheckClickListener(final UserListAdapter adapter, final UserLite user,
            final UserListViewHolder holder) {
        
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
    }
    
    /** {@inheritDoc}. */
    @Override
    public final void onClick(final View v) {
        
        // 判断能否添加自己
        if (this.user.userID.equals(SportApplication.getCurrentUserId())) {
            ToastUtil.showToast(this.adapter.context,
                    R.string.group_add_self_error);
            // A CheckBox toggles itself before its click listener runs, so clearing it here undoes
            // the tick on the user's own entry.
            this.holder.cbSelected.setChecked(false);
        } else {
            // 更新选择清单
            if (this.holder.cbSelected.isChecked()) {
                this.holder.cbSelected.setChecked(true);
                // 添加用户信息到最新选中队列
                this.adapter.handler.sendMessage(this.adapter.handler
                        .obtainMessage(1, this.user));
            } else {
                this.holder.cbSelected.setChecked(false);
                
                // 从最新选中队列删除用户信息
                this.adapter.handler
                        .sendMessage(this.adapter.handler.obtainMessage(
                                2, this.user));
            }
        }
    }
}
