/*
 * Listener for the voice reminder switch. Each toggle stores the new state in the
 * EXTRA_VOICE_REMINDER_SWITCH preference, records an analytics event and shows an on or off toast.
 */
package unnamed;

import android.widget.CompoundButton;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

public final class VoiceReminderSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ExerciseActivity activity;

    public VoiceReminderSwitchListener(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        PreferenceHelper.getInstance();
        // The preference is written first for both states, so the stored setting always follows
        // the switch, whatever the event or toast calls do.
        PreferenceHelper.putBoolean("EXTRA_VOICE_REMINDER_SWITCH", flag);
        if (flag) {
            EventTracker.trackEvent(activity, "exercise_open_voice_reminding");
            ToastUtil.showToast(activity, R.string.voice_reminder_on);
            return;
        } else {
            EventTracker.trackEvent(activity, "exercise_stop_voice_reminding");
            ToastUtil.showToast(activity, R.string.voice_reminder_off);
            return;
        }
    }
}
