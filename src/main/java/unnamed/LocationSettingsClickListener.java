/*
 * Click handler that opens the system location settings screen and then has the activity recheck
 * whether GPS is on.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

public final class LocationSettingsClickListener implements android.view.View.OnClickListener {
    final ExerciseActivity activity;

    public LocationSettingsClickListener(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
            activity.startActivity(intent);
            // startActivity only queues the launch, so this check runs at once rather than after
            // the user returns.
            ExerciseActivity.checkGpsEnabled(activity);
            return;
        } catch (Exception exception) {
            // Any failure, such as no activity handling the settings action, is logged, and the
            // click does nothing more.
            Logger.error("ExerciseActivity", exception);
        }
    }
}
