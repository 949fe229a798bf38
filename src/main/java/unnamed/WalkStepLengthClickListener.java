/*
 * Opens the step length input screen with isWalk(false) for a result with request code 2, which
 * StepLengthActivity.onActivityResult handles as RUN_TYPE and shows in the run length view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.lorsarex.sports.ui.activity.settings.calibrate.SetStepLengthMainActivity_;
import com.lorsarex.sports.ui.activity.settings.calibrate.StepLengthInputActivity_;

public final class WalkStepLengthClickListener implements View.OnClickListener {
    final SetStepLengthMainActivity_ activity;

    public WalkStepLengthClickListener(SetStepLengthMainActivity_ SetStepLenAcy) {
        activity = SetStepLenAcy;
    }

    @Override
    public final void onClick(View v) {
        StepLengthInputActivity_.intent((Context) activity).isWalk(false).startForResult(2);
    }

}
