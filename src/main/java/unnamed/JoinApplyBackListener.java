/*
 * Click listener that closes the join-application screen by finishing the given activity, for use
 * as its back action.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupJoinApplyActivity;

public final class JoinApplyBackListener implements View.OnClickListener {
    final GroupJoinApplyActivity activity;

    public JoinApplyBackListener(final GroupJoinApplyActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(final View v) {
	    activity.finish();
	}
}
