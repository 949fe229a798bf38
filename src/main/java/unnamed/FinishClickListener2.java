package unnamed;

import android.view.View;

public final class FinishClickListener2
  implements View.OnClickListener
{
  final ExerciseDetailViews activity;

  public FinishClickListener2(ExerciseDetailViews paramExerciseDetailViews)
  {
    this.activity = paramExerciseDetailViews;
  }

  /**
   * Closes the activity on any click; the clicked view is ignored.
   */
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
