/*
 * Cancel handler for the missing-device dialog built in message 12; it only closes the dialog and
 * leaves the sync state as it was.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * Listener
 * 
 */
final class DismissClickListener implements View.OnClickListener {

    final DeviceSyncHelper helper;
    final CustomAlertDialogLight dialog;

    DismissClickListener(DeviceSyncHelper helper, CustomAlertDialogLight dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
