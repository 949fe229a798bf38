/*
 * Click listener that closes the add-user screen by finishing the given activity, for use as its
 * back action.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupCreateAddUserActivity;

public final class AddUserBackListener implements View.OnClickListener {
    final GroupCreateAddUserActivity activity;
    
    public AddUserBackListener(final GroupCreateAddUserActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(final View v) {
	    activity.finish();
	}
}
