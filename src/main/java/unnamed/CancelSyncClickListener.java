/*
 * Click handler for a dialog's cancel button: it closes the dialog, then releases the USB device
 * manager's resources and disconnects it.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * Listener
 * 
 */
final class CancelSyncClickListener implements View.OnClickListener {

    final DeviceSyncHelper helper;
    final CustomAlertDialogLight dialog;

    CancelSyncClickListener(DeviceSyncHelper helper, CustomAlertDialogLight dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Resources are released before the disconnect, the same order OtgScanThread uses when it
        // rejects a scanned device.
        UsbDeviceManager.getInstance().releaseResources();
        UsbDeviceManager.getInstance().disconnect();
    }

}
