package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsarex.sports.transaction.device.firmware.DfuService;
import com.lorsarex.sports.ui.activity.connect.fitLink.FirmwareUpgradeActivity;

/** DFU 广播：进度与错误更新升级页面，日志写入日志 */
public final class DfuProgressReceiver extends BroadcastReceiver {

    final FirmwareUpgradeActivity activity;

    public DfuProgressReceiver(FirmwareUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DfuService.BROADCAST_PROGRESS.equals(action)) {
            FirmwareUpgradeActivity.updateProgressBar(activity, intent.getIntExtra(DfuService.EXTRA_DATA, 0), false);
        } else if (DfuService.BROADCAST_ERROR.equals(action)) {
            FirmwareUpgradeActivity.updateProgressBar(activity, intent.getIntExtra(DfuService.EXTRA_DATA, 0), true);
        } else if (DfuService.BROADCAST_LOG.equals(action)) {
            Logger.log(FirmwareUpgradeActivity.getLogTag(activity), intent.getStringExtra(DfuService.EXTRA_LOG_MESSAGE));
        }
    }
}
