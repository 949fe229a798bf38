/*
 * Closes the group dynamics list screen when the bound view is clicked, by finishing the activity
 * passed to the constructor.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsListActivity;

public final class DynamicsCloseClickListener implements View.OnClickListener {

    final GroupDynamicsListActivity activity;

    public DynamicsCloseClickListener(GroupDynamicsListActivity groupDynamicsListActivity) {
        this.activity = groupDynamicsListActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
