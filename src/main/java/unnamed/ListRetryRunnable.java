/*
 * Does the same as ListRefreshRunnable: when run, it calls refresh on the dynamics list view,
 * whether posted or called directly.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsListActivity;

public final class ListRetryRunnable implements Runnable {

    final GroupDynamicsListActivity activity;

    public ListRetryRunnable(GroupDynamicsListActivity groupDynamicsListActivity) {
        activity = groupDynamicsListActivity;
    }

    @Override
    public final void run() {
        GroupDynamicsListActivity.getListView(activity).refresh();
    }
}
