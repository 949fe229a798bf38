/*
 * Closes the sex selection screen when its back button is clicked, without any save step.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.settings.SetUserSexActivity;

/**
 * 返回按钮事件侦听.
 */
public final class SexBackClickListener implements View.OnClickListener {

    final SetUserSexActivity activity;

    public SexBackClickListener(SetUserSexActivity setsexActivity) {
        activity = setsexActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
