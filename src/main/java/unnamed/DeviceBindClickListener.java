/*
 * Click handler that confirms a found Bluetooth device. It closes the dialog, stops the scan,
 * chooses the confirmation screen by device type, passes the device and type along, and finishes
 * the search screen. The chosen activity receives the BluetoothDevice as the parcelable
 * "device_obj" and the type as "deviceType".
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorsarex.sports.transaction.device.type.AbstractDeviceTypeUtrak;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.ui.activity.connect.BluetoothBindConfirmActivity;
import com.lorsarex.sports.ui.activity.connect.BluetoothBindDevicesActivity;
import com.lorsarex.sports.ui.activity.connect.JasonicBLEBindConfirmActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

public final class DeviceBindClickListener implements View.OnClickListener {
    /** 自身 */
    final BluetoothBindDevicesActivity activity;
    final CustomAlertDialogLight dialog;
    final BluetoothDevice device;

    public DeviceBindClickListener(BluetoothBindDevicesActivity activity,
            CustomAlertDialogLight dialog, BluetoothDevice device) {
        this.activity = activity;
        this.dialog = dialog;
        this.device = device;
    }

    @Override
    public final void onClick(View v) {

        dialog.dismiss();
        activity.stopScanning();
        // BluetoothBindConfirmActivity is the default; AbstractDeviceTypeUtrak subclasses switch
        // to JasonicBLEBindConfirmActivity, while DeviceTypeMegor and every other type end on
        // BluetoothBindConfirmActivity.
        Intent intent = new Intent(activity, BluetoothBindConfirmActivity.class);
        if (activity.deviceType instanceof AbstractDeviceTypeUtrak) {
            intent = new Intent(activity, JasonicBLEBindConfirmActivity.class);
        } else if (activity.deviceType instanceof DeviceTypeMegor) {
            intent = new Intent(activity, BluetoothBindConfirmActivity.class);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("device_obj", device);
        intent.putExtras(bundle);

        intent.putExtra("deviceType", activity.deviceType);
        activity.startActivity(intent);

        // Finishing removes the search screen, so pressing back from the confirmation screen skips
        // it.
        activity.finish();
    }
}
