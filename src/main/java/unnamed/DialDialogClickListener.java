/*
 * Click handler that closes its dialog and opens the system dialer with a fixed number through the
 * BaseBindActivity it holds. It takes the same steps as BindConfirmDialListener but is tied to
 * BaseBindActivity and is visible only within this package.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 点击拨打电话触发的Listener */
final class DialDialogClickListener implements View.OnClickListener {
    /** controller对象 */
    final BaseBindActivity controller;
    final CustomAlertDialogLight dialog;

    DialDialogClickListener(BaseBindActivity controller, CustomAlertDialogLight dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        this.controller.startActivity(intent);
    }
}
