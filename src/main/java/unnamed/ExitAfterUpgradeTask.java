package unnamed;

import com.lorsarex.sports.ui.activity.connect.fitLink.FirmwareUpgradeActivity;

/** 升级完成后关闭升级页面 */
public final class ExitAfterUpgradeTask implements Runnable {

    final FirmwareUpgradeActivity activity;

    public ExitAfterUpgradeTask(FirmwareUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
