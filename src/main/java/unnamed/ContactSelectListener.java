/*
 * Handles a click on a contact row's selection box by building a lightweight user from the
 * contact's ID, nickname and avatar URL. That user is posted to the host's handler for adding or
 * for removal, depending on the box's checked state when onClick runs. Selecting the current user
 * is refused with a toast, and the box is cleared.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.Contact;
import com.lorsarex.sports.model.user.UserEX;
import com.lorsarex.sports.model.user.UserLite;

/**
 * 事件监听器
 *
 */

final class ContactSelectListener implements View.OnClickListener {
    
    final GroupInviteHost host;
    final Contact contact;
    final ContactViewHolder holder;
    
    ContactSelectListener(final GroupInviteHost host, final Contact contact,
            final ContactViewHolder holder) {
        
        this.host = host;
        this.contact = contact;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(final View v) {
        
        // A new user object is built on every click, so each message carries its own instance
        // rather than one shared with the contact.
        final UserLite user = new UserLite();
        user.userID = this.contact.userID;
        user.nickName = this.contact.userNickName;
        
        user.userEX = new UserEX();
        user.userEX.setHeadPicUrl(this.contact.headerPicUrl);

        // 判断能否添加自己
        if (user.userID.equals(SportApplication.getCurrentUserId())) {
            ToastUtil.showToast(this.host.context,
                    R.string.group_add_self_error);
            this.holder.cbSelected.setChecked(false);
        } else {
            // 更新选择清单
            if (this.holder.cbSelected.isChecked()) {
                this.holder.cbSelected.setChecked(true);
                
                // 添加用户信息到最新选中队列
                this.host.handler.sendMessage(this.host.handler
                        .obtainMessage(1, user));
            } else {
                this.holder.cbSelected.setChecked(false);
                
                // 从最新选中队列删除用户信息
                this.host.handler.sendMessage(this.host.handler
                        .obtainMessage(2,
                                user));
            }
            
        }
    }
    
}
