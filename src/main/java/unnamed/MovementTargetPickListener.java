/*
 * Adapts a GoalValueCallback to SettingsMovementTargetActivity: each scroll value the picker
 * reports is passed unchanged to the activity's static updateTarget.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.user.SettingsMovementTargetActivity;

public final class MovementTargetPickListener implements GoalValueCallback {
    final SettingsMovementTargetActivity activity;

    public MovementTargetPickListener(SettingsMovementTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(int value) {
        SettingsMovementTargetActivity.updateTarget(activity, value);
    }
}
