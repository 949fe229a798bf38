/*
 * Click listener that closes the exercise detail screen it was given by calling its finish method
 * on any click.
 */
package unnamed;

import android.view.View;

public final class ExerciseDetailFinishClickListener
  implements View.OnClickListener
{
  final ExerciseDetailViews activity;

  public ExerciseDetailFinishClickListener(ExerciseDetailViews paramExerciseDetailViews)
  {
    this.activity = paramExerciseDetailViews;
  }

  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
