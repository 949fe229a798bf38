/*
 * Pull-to-refresh listener for the add-user list. Only a pull up does anything: it moves the
 * paging window forward and asks the activity's user handler for the next page with message 0.
 */
package unnamed;

import android.widget.ListView;

import com.lorsarex.sports.ui.activity.group.GroupCreateAddUserActivity;

public final class AddUserPullRefreshListener implements ListLoader<ListView> {
    final GroupCreateAddUserActivity activity;

    public AddUserPullRefreshListener(final GroupCreateAddUserActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onPullDownToRefresh() {
	    // do nothing
	}

	@Override
	public final void onPullUpToRefresh() {
	    Logger.debug("GroupCreateFindUserActivity", "up load");
        // get next rows of data
        GroupCreateAddUserActivity.markLoaded(activity);
        // The new start is the old end, read before the end is increased. For example, an end of
        // 20 becomes the start 20, and increaseEndNum then raises the end.
        GroupCreateAddUserActivity.setStartNum(activity, GroupCreateAddUserActivity.getEndNum(activity));
        GroupCreateAddUserActivity.increaseEndNum(activity);
        Logger.debug("GroupCreateFindUserActivity", "onPullUpToRefresh---refresh ="
                    + GroupCreateAddUserActivity.getLoadState(activity)
                    + " startNum = "
                    + GroupCreateAddUserActivity.getStartNum(activity)
                    + " endNum=" + GroupCreateAddUserActivity.getEndNum(activity) + " keyString ="
                    + GroupCreateAddUserActivity.getKeyword(activity));
        // Start goes in arg1, end in arg2 and the keyword in obj. This is the layout that
        // AddUserHandler's message 0 reads.
        GroupCreateAddUserActivity.getUserHandler(activity).sendMessage(GroupCreateAddUserActivity.getUserHandler(activity).obtainMessage(
                    0, GroupCreateAddUserActivity.getStartNum(activity),
                    GroupCreateAddUserActivity.getEndNum(activity), GroupCreateAddUserActivity.getKeyword(activity)));
	}
}
