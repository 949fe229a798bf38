/*
 * Sends an invite to one contact's phone number on click. It first checks for a network
 * connection, then for a non-empty number. Only when both checks pass does it post message 4,
 * carrying a one-element number list, to the host's invite handler. Each failing check shows a
 * toast and sends nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Contact;

import java.util.ArrayList;

/**
 * 事件监听器
 *
 */

final class InviteClickListener implements View.OnClickListener {
    
    final GroupInviteHost host;
    final Contact contact;
    
    InviteClickListener(final GroupInviteHost host, final Contact contact) {
        
        this.host = host;
        this.contact = contact;
    }
    
    /** {@inheritDoc} */
    @Override
    public final void onClick(final View v) {
        
        // 检查网络是否连接
        if (!SportsBaseActivity.isNetworkConnected()) {
            ToastUtil.showToast(this.host.context, R.string.error_network);
            
        } else {
            // 验证手机号码
            if (TextUtils.isEmpty(this.contact.number)) {
                ToastUtil.showToast(this.host.context, R.string.group_invite_failed);
            } else {
                // The payload is a list even for a single number, which is the form the invite
                // handler's message carries.
                final ArrayList<String> remoteNumberList = new ArrayList<String>();
                remoteNumberList.add(this.contact.number);
                
                this.host.inviteHandler
                        .sendMessage(this.host.inviteHandler.obtainMessage(
                                4,
                                remoteNumberList));
            }
        }
    }
    
}
