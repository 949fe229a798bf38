/*
 * Click handler that closes the screen by calling finish; it accepts any DebugModeActivityBase.
 */
package unnamed;

public final class FinishActivityClickListener implements android.view.View.OnClickListener {
  public FinishActivityClickListener(DebugModeActivityBase activity) {
    this.activity = activity;
  }
  final DebugModeActivityBase activity;
  @Override
  public final void onClick(android.view.View view) {
    activity.finish();
  }
}
