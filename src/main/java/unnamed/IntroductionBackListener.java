/*
 * Click listener that closes the group introduction screen by finishing the given activity, for
 * use as its back action.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupIntroductionActivity;

public final class IntroductionBackListener implements View.OnClickListener {
    final GroupIntroductionActivity activity;

    public IntroductionBackListener(final GroupIntroductionActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(final View v) {
	    activity.finish();
	}
}
