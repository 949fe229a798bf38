/*
 * Gives the current-day label press feedback. It turns grey while a finger is down and returns to
 * the normal text colour on release or cancel.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.home.RecordFragment;

/**
 * An OnTouchListener that changes the current day text color while pressed.
 */
public final class TextColorTouchListener implements View.OnTouchListener {

  final RecordFragment fragment;

  public TextColorTouchListener(RecordFragment recordFragment) {
    fragment = recordFragment;
  }

  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) { // Press changes the color
      RecordFragment.getCurrentDayText(fragment).setTextColor(fragment.getActivity().getResources().getColor(R.color.bg_gray));
    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      // Handling ACTION_CANCEL restores the colour even when the gesture is taken away, for
      // example by a scrolling parent.
      RecordFragment.getCurrentDayText(fragment).setTextColor(fragment.getActivity().getResources().getColor(R.color.text_medium_black));
    }
    // Returning false leaves the event unconsumed, so the view's click and other touch handling
    // still run.
    return false;
  }
}
