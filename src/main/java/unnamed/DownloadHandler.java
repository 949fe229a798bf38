package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.connect.fitLink.FirmwareUpgradeActivity;

/**
 * 固件下载的消息处理（消息 70）：1 进度（obj 为百分比），2 完成（obj 为文件路径），3 失败。
 */
public final class DownloadHandler extends Handler {

    final FirmwareUpgradeActivity activity;

    public DownloadHandler(FirmwareUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            int percent = (Integer) msg.obj;
            FirmwareUpgradeActivity.getFileProgressBar(activity).setProgress(percent);
            FirmwareUpgradeActivity.getProgressText(activity).setText(activity.getString(R.string.progress, percent));
            break;
        case 2:
            String path = FirmwareUpgradeActivity.setFilePath(activity, (String) msg.obj);
            FirmwareUpgradeActivity.handleDownloadedFile(activity, path,
                    FirmwareUpgradeActivity.getDeviceVersion(activity).deviceAddress);
            break;
        case 3:
            FirmwareUpgradeActivity.showConnectTimeoutDialog(activity);
            break;
        default:
            break;
        }
    }
}
