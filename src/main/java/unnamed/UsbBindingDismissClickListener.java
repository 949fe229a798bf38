/*
 * Click handler for a USB binding dialog that only dismisses the dialog it was built with; the
 * clicked view is not read.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.lorsarex.sports.ui.activity.connect.UsbBindingActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 点击后关闭对话框。
 */
public final class UsbBindingDismissClickListener implements OnClickListener
{
    final UsbBindingActivity activity;
    final CustomAlertDialogLight dialog;

    public UsbBindingDismissClickListener(UsbBindingActivity paramUsbBindingActivity, CustomAlertDialogLight paramCustomAlertDialogLight)
    {
        this.activity = paramUsbBindingActivity;
        this.dialog = paramCustomAlertDialogLight;
    }

    public final void onClick(View paramView)
    {
        // Only the dialog closes here, and the activity stays open.
        this.dialog.dismiss();
    }
}
