/*
 * Handles the close button of SettingsMovementTargetActivity; it only finishes the activity and
 * does not save anything itself.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.user.SettingsMovementTargetActivity;

public final class MovementTargetCloseListener implements android.view.View.OnClickListener {
    final SettingsMovementTargetActivity activity;

    public MovementTargetCloseListener(SettingsMovementTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
