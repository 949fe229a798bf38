package unnamed;

import com.lorsarex.sports.ui.activity.connect.fitLink.FirmwareUpgradeActivity;

/** DFU 被中止后用同一升级包重新开始 */
public final class AbortRetryTask implements Runnable {

    final FirmwareUpgradeActivity activity;

    public AbortRetryTask(FirmwareUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        FirmwareUpgradeActivity.startDfuService(activity, FirmwareUpgradeActivity.getFilePath(activity),
                FirmwareUpgradeActivity.getDeviceVersion(activity).deviceAddress);
    }
}
