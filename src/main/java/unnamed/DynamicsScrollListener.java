/*
 * Shows or hides the group dynamics send button based on how the list was scrolled. When a touch
 * scroll starts, the last visible position is recorded in the activity. When scrolling goes idle,
 * that record is compared with the new last visible position: having moved further down hides the
 * button, and staying at or above the record shows it.
 */
package unnamed;

import android.widget.AbsListView;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsListActivity;

public final class DynamicsScrollListener implements AbsListView.OnScrollListener {

    final GroupDynamicsListActivity activity;

    public DynamicsScrollListener(GroupDynamicsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            if (view.getLastVisiblePosition() > GroupDynamicsListActivity.getPageIndex(activity)) {
                GroupDynamicsListActivity.setSendButtonVisible(activity, false);
            } else {
                GroupDynamicsListActivity.setSendButtonVisible(activity, true);
            }
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            GroupDynamicsListActivity.setPageIndex(activity, view.getLastVisiblePosition());
            return;
        // Flings leave the record alone, so a fling that follows a drag is still measured from
        // where the drag began.
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            return;
        }
    }
}
