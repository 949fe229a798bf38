package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.connect.fitLink.FirmwareUpgradeActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 取消升级：只关闭对话框 */
public final class CancelUpgradeListener implements View.OnClickListener {

    final FirmwareUpgradeActivity activity;
    final CustomAlertDialogLight dialog;

    public CancelUpgradeListener(FirmwareUpgradeActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
