/*
 * Intent builder that targets the heart-rate detail activity and can launch it for a result from a
 * support fragment, a framework fragment, or the base builder's own start.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;

import com.lorsarex.sports.ui.activity.exercise.FitlinkExeHeartRateDetailActivity_;

/**
 * @see com.lorsarex.sports.ui.activity.exercise.FitlinkExeHeartRateDetailActivity_
 */
public final class HeartRateDetailIntentBuilder
  extends ActivityIntentBuilder<HeartRateDetailIntentBuilder>
{
  private Fragment fragment;
  private android.support.v4.app.Fragment supportFragment;

  public HeartRateDetailIntentBuilder(Context paramContext)
  {
    super(paramContext, FitlinkExeHeartRateDetailActivity_.class);
  }

  /**
   * A support fragment takes precedence over a framework fragment, which takes precedence over the
   * base builder, so the result is delivered to that fragment's onActivityResult.
   */
  @Override
  public final void startForResult(int paramInt)
  {
    if (this.supportFragment != null)
    {
      this.supportFragment.startActivityForResult(this.intent, paramInt);
      return;
    }
    if (this.fragment != null)
    {
      this.fragment.startActivityForResult(this.intent, paramInt);
      return;
    }
    super.startForResult(paramInt);
  }
}
