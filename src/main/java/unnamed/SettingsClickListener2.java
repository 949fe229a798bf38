package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.user.SettingsActivity;

/**
 * Delegates the click to the static SettingsActivity.handleClick for this activity.
 */
public final class SettingsClickListener2 implements android.view.View.OnClickListener {
    final SettingsActivity activity;

    public SettingsClickListener2(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.handleClick(activity);
    }
}
