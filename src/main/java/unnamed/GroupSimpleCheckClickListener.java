/*
 * Handles a tap on a group's checkbox by reporting the checkbox's resulting state to the adapter's
 * handler. It sends message 3 with the group when the box ends unchecked, and message 2 when it
 * ends checked.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.lorsarex.sports.model.group.Group;

/**
 * 自定义OnClickListener
 * 
 */
final class GroupSimpleCheckClickListener implements View.OnClickListener {

    private final GroupSimpleListAdapter adapter;
    private final GroupSimpleViewHolder holder;
    private final Group group;
    
    GroupSimpleCheckClickListener(GroupSimpleListAdapter adapter, GroupSimpleViewHolder holder, Group group) {
        this.adapter = adapter;
        this.holder = holder;
        this.group = group;
    }
    
    @Override
    public final void onClick(View view) {
        // A CompoundButton toggles itself before calling its click listener, so isChecked already
        // gives the state after the tap.
        if (!holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            Message msg = adapter.handler.obtainMessage(3, group);
            adapter.handler.sendMessage(msg);
        } else {
            holder.checkBox.setChecked(true);
            Message msg = adapter.handler.obtainMessage(2, group);
            adapter.handler.sendMessage(msg);
        }
    }

}
