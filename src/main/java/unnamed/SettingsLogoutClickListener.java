/*
 * Forwards every click on its view to the static handleClick of SettingsActivity, so the actual
 * behaviour lives in the activity.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.user.SettingsActivity;

public final class SettingsLogoutClickListener implements android.view.View.OnClickListener {
    final SettingsActivity activity;

    public SettingsLogoutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.handleClick(activity);
    }
}
