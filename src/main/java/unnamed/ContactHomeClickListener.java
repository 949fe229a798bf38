/*
 * Opens the member home page for one contact when its view is clicked. The contact's user ID goes
 * under the "userid" extra, and the host's context is used both to build the intent and to start
 * the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.group.Contact;
import com.lorsarex.sports.ui.activity.group.GroupMemberHomePageActivity;

/**
 * 事件监听器
 *
 */

final class ContactHomeClickListener implements View.OnClickListener {
    
    final GroupInviteHost host;
    final Contact contact;
    
    ContactHomeClickListener(final GroupInviteHost host, final Contact contact) {
        
        this.host = host;
        this.contact = contact;
    }
    
    /** {@inheritDoc} */
    @Override
    public final void onClick(final View v) {
        
        // 打开成员详细信息页面
        final Intent intent = new Intent(this.host.context,
                GroupMemberHomePageActivity.class);
        intent.putExtra("userid", this.contact.userID);
        this.host.context.startActivity(intent);
    }
    
}
