/*
 * Opens the step length input screen with isWalk(true) for a result with request code 1, which
 * StepLengthActivity.onActivityResult handles as WALK_TYPE and shows in the walk length view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.lorsarex.sports.ui.activity.settings.calibrate.SetStepLengthMainActivity_;
import com.lorsarex.sports.ui.activity.settings.calibrate.StepLengthInputActivity_;

public final class RunStepLengthClickListener implements View.OnClickListener {
    final SetStepLengthMainActivity_ activity;

    public RunStepLengthClickListener(SetStepLengthMainActivity_ setStepLenMacy) {
        activity = setStepLenMacy;
    }

    @Override
    public final void onClick(View v) {
        StepLengthInputActivity_.intent((Context) activity).isWalk(true).startForResult(1);
    }

}
