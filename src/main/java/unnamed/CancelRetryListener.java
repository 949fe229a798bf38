package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.connect.fitLink.FirmwareUpgradeActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 升级出错后不再重试：关闭对话框和升级页面 */
public final class CancelRetryListener implements View.OnClickListener {

    final FirmwareUpgradeActivity activity;
    final CustomAlertDialogLight dialog;

    public CancelRetryListener(FirmwareUpgradeActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        FirmwareUpgradeActivity.resetErrorCount(activity);
        activity.finish();
    }
}
