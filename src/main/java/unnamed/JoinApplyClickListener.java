/*
 * Opens GroupJoinApplyActivity for the group on the dynamics list, passing its id and name as the
 * GROUP_ID and GROUP_NAME extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupJoinApplyActivity;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsListActivity;

public final class JoinApplyClickListener implements View.OnClickListener {

    final GroupDynamicsListActivity activity;

    public JoinApplyClickListener(GroupDynamicsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, GroupJoinApplyActivity.class);
        // getGroup must return a group here, or the click throws NullPointerException.
        intent.putExtra("GROUP_ID", GroupDynamicsListActivity.getGroup(activity).groupID);
        intent.putExtra("GROUP_NAME", GroupDynamicsListActivity.getGroup(activity).groupName);
        activity.startActivity(intent);
    }
}
