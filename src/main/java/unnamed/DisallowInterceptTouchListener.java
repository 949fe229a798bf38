package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorsarex.sports.ui.activity.home.RecordFragment;

/**
 * An OnTouchListener that lets the parent of the touched view intercept touch events again.
 */
public final class DisallowInterceptTouchListener implements View.OnTouchListener {

  final RecordFragment fragment;

  public DisallowInterceptTouchListener(RecordFragment recordFragment) {
    fragment = recordFragment;
  }

  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    // Always hands the intercept choice back to the parent and returns false, so the view still
    // gets the normal handling of the event.
    v.getParent().requestDisallowInterceptTouchEvent(false);
    return false;
  }
}
