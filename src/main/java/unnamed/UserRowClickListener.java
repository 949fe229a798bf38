/*
 * Toggles a user's selection when the row itself is clicked. The new checked state is the opposite
 * of whether selectedMembers holds the user's ID. The checkbox is set to that state, then message
 * 1 (select) or message 2 (deselect) is posted to the adapter's handler.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.model.user.UserLite;

/**
 * 用户列表项点击监听器.
 *
 */

final class UserRowClickListener implements View.OnClickListener {
    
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
    UserRowClickListener(final UserListAdapter adapter, final UserLite user,
            final UserListViewHolder holder) {
        
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
    }
    
    /** {@inheritDoc}. */
    @Override
    public final void onClick(final View v) {
        
        // 更新选择清单
        if (GroupMemberSelectActivity.selectedMembers.containsKey(this.user.userID)) {
            this.holder.cbSelected.setChecked(false);
        } else {
            this.holder.cbSelected.setChecked(true);
        }
        
        // The state just set picks the message, so the posted message always matches what the row
        // now shows.
        if (!this.holder.cbSelected.isChecked()) {
            
            // 从最新选中队列删除用户信息
            this.adapter.handler
                    .sendMessage(this.adapter.handler.obtainMessage(
                            2, this.user));
        } else {
            // 添加用户信息到最新选中队列
            this.adapter.handler.sendMessage(this.adapter.handler
                    .obtainMessage(1, this.user));
        }
    }
    
}
