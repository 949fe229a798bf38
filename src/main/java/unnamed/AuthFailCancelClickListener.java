/*
 * Closes the fragment's auth-failure dialog when its cancel button is clicked, and does nothing
 * else.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.home.RecordFragment;

/**
 * Dismisses the auth failed dialog.
 */
public final class AuthFailCancelClickListener implements View.OnClickListener {

  final RecordFragment fragment;

  public AuthFailCancelClickListener(RecordFragment recordFragment) {
    fragment = recordFragment;
  }

  @Override
  public final void onClick(final View v) {
    RecordFragment.getAuthDialog(fragment).dismiss();
    // Called after dismiss, so the dialog is still fetched before clearAuthDialog runs.
    RecordFragment.clearAuthDialog(fragment);
  }
}
