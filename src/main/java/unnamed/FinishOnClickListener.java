/*
 * Click listener for the member selection title's back button; it finishes the given activity.
 */
package unnamed;

import android.view.View;

final class FinishOnClickListener implements android.view.View.OnClickListener {
    final GroupMemberSelectActivity activity;

    FinishOnClickListener(final GroupMemberSelectActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(final View v) {
        activity.finish();
	}
}
