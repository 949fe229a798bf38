/*
 * Handles a tap on a whole group row. It flips the row's checkbox based on the shared
 * GroupSimpleListActivity.selectedGroups map, then tells the adapter's handler: message 2 with the
 * group when the box becomes checked, message 3 when it becomes unchecked.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupSimpleListActivity;

/**
 * 自定义OnClickListener
 * 
 */
final class GroupSimpleItemClickListener implements View.OnClickListener {
    
    private final GroupSimpleListAdapter adapter;
    private final Group group;
    private final GroupSimpleViewHolder holder;

    GroupSimpleItemClickListener(GroupSimpleListAdapter adapter, Group group, GroupSimpleViewHolder holder) {
        this.adapter = adapter;
        this.group = group;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(View view) {
        // The map decides, not the checkbox: a group already in the map is unchecked and any other
        // is checked, so the new state is always the opposite of the stored selection.
        if (GroupSimpleListActivity.selectedGroups.containsKey(group.groupID)) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
        if (!holder.checkBox.isChecked()) {
            Message msg = adapter.handler.obtainMessage(3, group);
            adapter.handler.sendMessage(msg);
        } else {
            Message msg = adapter.handler.obtainMessage(2, group);
            adapter.handler.sendMessage(msg);
        }
    }

}
