/*
 * Handles the confirm button of the auth-failure dialog. It closes the dialog, reads the failed
 * device app type from the sync result, and opens the matching connect activity. Only the codes
 * "1001" and "1002" lead anywhere; any other value, including null, just closes the dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.sync.SynResultMetaData;
import com.lorsarex.sports.ui.activity.connect.FitbitConnectActivity;
import com.lorsarex.sports.ui.activity.connect.JawboneConnectActivity;
import com.lorsarex.sports.ui.activity.home.RecordFragment;

/**
 * Dismisses the auth failed dialog and opens the connect screen of the failed device app.
 */
public final class AuthFailClickListener implements View.OnClickListener {

  final RecordFragment fragment;
  final SynResultMetaData data;

  public AuthFailClickListener(RecordFragment recordFragment, SynResultMetaData metaData) {
    fragment = recordFragment;
    data = metaData;
  }

  @Override
  public final void onClick(final View v) {
    RecordFragment.getAuthDialog(fragment).dismiss();
    RecordFragment.clearAuthDialog(fragment);
    // Putting the constant first in equals keeps a null type from throwing.
    if ("1001".equals(data.authFailDeviceAppType)) {
      Intent intent = new Intent(fragment.getActivity(), FitbitConnectActivity.class);
      // The activity is started through the host activity, so the fragment must still be attached
      // when the button is clicked.
      fragment.getActivity().startActivity(intent);
    } else if ("1002".equals(data.authFailDeviceAppType)) {
      Intent intent = new Intent(fragment.getActivity(), JawboneConnectActivity.class);
      fragment.getActivity().startActivity(intent);
    }
  }
}
