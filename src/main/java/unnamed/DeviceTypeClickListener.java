/*
 * Handles the connect button of the new-USB-device dialog. It closes the dialog, then sends a
 * logged-out user to the device app screen, or sends a logged-in user to USB binding along with
 * the found device type.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.ui.activity.connect.DeviceAppShowActivity;
import com.lorsarex.sports.ui.activity.connect.UsbBindingActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * Listener
 * 
 */
final class DeviceTypeClickListener implements View.OnClickListener {
    
    final DeviceSyncHelper helper;
    final CustomAlertDialogLight dialog;
    final AbstractDeviceType deviceType;

    DeviceTypeClickListener(DeviceSyncHelper helper, CustomAlertDialogLight dialog, AbstractDeviceType deviceType){
        this.helper = helper;
        this.dialog = dialog;
        this.deviceType = deviceType;
    }
    
    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (!SportApplication.isLoggedIn()) {
            Intent intent = new Intent(helper.activity, DeviceAppShowActivity.class);
            helper.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(helper.activity, UsbBindingActivity.class);
            // The type comes from message 5, which OtgScanThread posts when the attached device is
            // known but is not the bound one.
            intent.putExtra("deviceType", deviceType);
            helper.activity.startActivity(intent);
        }
        
    }
    
}
