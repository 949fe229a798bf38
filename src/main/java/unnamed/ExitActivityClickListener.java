package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity_;
import com.lorsarex.sports.ui.activity.home.SettingFragment;

/**
 * An OnClickListener that opens the exercise screen and finishes the current activity.
 */
public final class ExitActivityClickListener implements View.OnClickListener {
  final SettingFragment fragment;

  ExitActivityClickListener(SettingFragment settingFragment) {
    fragment = settingFragment;
  }

  @Override
  public final void onClick(final View v) {
    // Opens the exercise screen before finishing the current activity.
    ExerciseActivity_.intent(fragment.getActivity()).start();
    fragment.getActivity().finish();
  }
}
