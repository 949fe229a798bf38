/*
 * Click handler for a dialog button that closes the dialog and then opens the system dialer with a
 * fixed number, launched from the bind confirmation activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorsarex.sports.ui.activity.connect.BluetoothBindConfirmActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 点击拨打电话触发的Listener */
public final class BindConfirmCallServiceListener implements View.OnClickListener {
    /** 自身 */
    final BluetoothBindConfirmActivity activity;
    final CustomAlertDialogLight dialog;

    public BindConfirmCallServiceListener(BluetoothBindConfirmActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // ACTION_DIAL only fills in the number on the dialer screen; no call is placed until the
        // user confirms it, and no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        activity.startActivity(intent);
    }
}
