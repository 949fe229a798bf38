/*
 * Builds the intent that opens DebugModeActivity_ and launches it for a result from the most
 * specific owner available.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class DebugModeActivityIntentBuilder
    extends ActivityIntentBuilder<DebugModeActivityIntentBuilder> {
  public DebugModeActivityIntentBuilder(Context context) {
    super(context, DebugModeActivity_.class);
  }

  private Fragment fragment;

  private android.support.v4.app.Fragment supportFragment;

  @Override
  public final void startForResult(int requestCode) {
    // Precedence is support fragment, then platform fragment, then the builder's own context
    // through super, so the result goes back to whichever fragment is set.
    if (supportFragment != null) {
      supportFragment.startActivityForResult(intent, requestCode);
    } else if (fragment != null) {
      fragment.startActivityForResult(intent, requestCode);
    } else {
      super.startForResult(requestCode);
    }
  }
}
