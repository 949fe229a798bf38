/*
 * Click listener that closes the add-contact screen by finishing the activity it was given, for
 * use as its back action.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupCreateAddContactActivity;

public final class AddContactBackListener implements View.OnClickListener {
    final GroupCreateAddContactActivity activity;

    public AddContactBackListener(final GroupCreateAddContactActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(final View v) {
	    activity.finish();
	}
}
