/*
 * Sets the add-user container's right margin to the done button's width plus rightMargin, so the
 * container stops short of the button. For example, a 200 px button and a 50 px margin give 250
 * px.
 */
package unnamed;

import android.widget.RelativeLayout;

final class AdjustListMarginRunnable implements Runnable {
    final GroupMemberSelectActivity activity;

    AdjustListMarginRunnable(final GroupMemberSelectActivity activity) {
        this.activity = activity;
    }

    /**
     * adjust container right margin
     */
	@Override
	public final void run() {
	    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.addUserContainer
				.getLayoutParams();
		lp.setMargins(0, 0, activity.doneButton.getWidth() + activity.rightMargin, 0);
		activity.addUserContainer.setLayoutParams(lp);
	}
}
