/*
 * When run, refreshes the dynamics list view; as a Runnable it can be posted to run later instead
 * of being called inline.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsListActivity;

public final class ListRefreshRunnable implements Runnable {

    final GroupDynamicsListActivity activity;

    public ListRefreshRunnable(GroupDynamicsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        GroupDynamicsListActivity.getListView(activity).refresh();
    }
}
