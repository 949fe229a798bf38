/*
 * Positive button of the missing-device dialog from message 12. It closes the dialog and opens
 * DeviceAppShowActivity from the helper's activity, where a device can be bound.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.connect.DeviceAppShowActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * Listener
 * 
 */
final class OpenDeviceAppClickListener implements View.OnClickListener {
    
    final DeviceSyncHelper helper;
    final CustomAlertDialogLight dialog;

    OpenDeviceAppClickListener(DeviceSyncHelper helper, CustomAlertDialogLight dialog){
        this.helper = helper;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View v){
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(helper.activity, DeviceAppShowActivity.class);
        helper.activity.startActivity(intent);
    }
    
}
