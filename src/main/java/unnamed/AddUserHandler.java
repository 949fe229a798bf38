/*
 * Main-thread handler for the user search screen. Message 0 starts a search for one page by
 * keyword through the activity's group sync manager. Message 1 delivers the users found and ends
 * the pull-to-refresh. Message 2 reports a failed search by showing no users.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.ui.activity.group.GroupCreateAddUserActivity;

import java.util.ArrayList;

/**
 * add user interface
 *
 */
public final class AddUserHandler extends Handler {
    /** activity */
    final GroupCreateAddUserActivity activity;

    /**
     * set activity.
     * @param activity activity.
     */
    public AddUserHandler(final GroupCreateAddUserActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    activity.showLoadingDialog(false, activity.getResources().getString(R.string.group_search_waiting));
                    GroupSyncManager syncManager = activity.apiManager;
                    // Code 5 carries the page range unchanged in arg1 and arg2 and the keyword as
                    // a string. A null keyword sends no request and shows no dialog.
                    syncManager.handler.sendMessage(syncManager.handler.obtainMessage(5,
                            msg.arg1, msg.arg2, String.valueOf(msg.obj)));
                }
                break;
            case 1:
                // get keyword search result
                activity.dismissLoadingDialog();
                // The refresh indicator is stopped before the null check, so it stops even when no
                // list arrives.
                GroupCreateAddUserActivity.getListView(activity).onRefreshComplete();
                if (msg.obj != null) {
                	GroupCreateAddUserActivity.showUsers(activity, (ArrayList<UserLite>) msg.obj);
                }
                
                break;
            case 2:
                activity.dismissLoadingDialog();
                // search failed
            	GroupCreateAddUserActivity.showUsers(activity, null);
                break;
            default:
                break;
        }
    }
}
