/*
 * Opens GroupManageActivity for the current group with only its id as the GROUP_ID extra. The id
 * is read through getGroupId, not from the group object.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupManageActivity;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsListActivity;

public final class ManageClickListener implements View.OnClickListener {

    final GroupDynamicsListActivity activity;

    public ManageClickListener(GroupDynamicsListActivity groupDynamicsListActivity) {
        activity = groupDynamicsListActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, GroupManageActivity.class);
        intent.putExtra("GROUP_ID", GroupDynamicsListActivity.getGroupId(activity));
        activity.startActivity(intent);
    }
}
