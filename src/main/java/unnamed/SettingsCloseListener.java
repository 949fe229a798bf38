/*
 * Handles the close button of SettingsActivity by finishing the activity and doing nothing else.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.user.SettingsActivity;

public final class SettingsCloseListener implements android.view.View.OnClickListener {
    final SettingsActivity activity;

    public SettingsCloseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
