package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorsarex.sports.ui.activity.connect.BluetoothBindDevicesActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 点击拨打客服电话 */
public final class ContactServiceListener implements View.OnClickListener {
    /** 自身 */
    final BluetoothBindDevicesActivity activity;
    final CustomAlertDialogLight dialog;

    public ContactServiceListener(BluetoothBindDevicesActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // ACTION_DIAL needs no call permission, since the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        activity.startActivity(intent);
    }
}
