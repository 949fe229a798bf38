/*
 * Click listener that closes the group confirm screen by finishing the given activity, for use as
 * its back action.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupCreateConfirmActivity;

public final class ConfirmBackListener implements View.OnClickListener {
    final GroupCreateConfirmActivity activity;
    
    public ConfirmBackListener(final GroupCreateConfirmActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(final View v) {
	    activity.finish();
	}
}
