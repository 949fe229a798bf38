/*
 * Checks for a newer app version and holds the state shared with VersionUpdateHandler and the
 * dialog listeners. The constructor reads the installed version. checkVersion runs
 * AppVersionCheckTask with this updater on a new thread, and shows a loading dialog unless the
 * check is silent.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

import java.io.File;

/**
 * 版本更新
 */
public final class VersionUpdater {

    /** 页面资源 **/
    public Activity activity = null;
    public int versionCode = 0;
    public String versionName = "";

    String downloadUrl = "";
    String updateContent = "";
    public String updateMessage = "";
    CustomAlertDialogLight updateDialog;
    ProgressBar progressBar;
    TextView progressText;
    boolean isDownloading;
    File apkFile;
    boolean silentCheck = false;
    /**
     * Handler's no-argument constructor binds to the current thread's Looper, so an updater must
     * be created on a thread that has one, and its messages are handled there.
     */
    Handler handler = new VersionUpdateHandler(this);
    LoadingDialog downloadDialog;

    public VersionUpdater(Activity activity) {
        this.activity = activity;
        this.loadPackageInfo();
    }

    /** 检查更新 **/
    public final void checkVersion(boolean silentCheck) {
        this.silentCheck = silentCheck;
        Runnable runnable = new AppVersionCheckTask(this);
        new Thread(runnable).start();
        // The loading dialog appears after the thread starts and only for non-silent checks;
        // silentCheck also stops the handler from showing a no-update notice.
        if (!silentCheck) {
            downloadDialog = new LoadingDialog(
                    this.activity, this.activity.getResources().getString(R.string.about_check_version), true);
            downloadDialog.setCanceledOnTouchOutside(true);
            downloadDialog.show();
        }
    }

    /***
     * 获取当前版本信息
     */
    final void loadPackageInfo() {
        try {
            PackageManager packgeManager = this.activity.getPackageManager();
            String packageName = this.activity.getPackageName();
            PackageInfo packInfo = packgeManager.getPackageInfo(packageName, 0);
            this.versionCode = packInfo.versionCode;
            this.versionName = packInfo.versionName;
        } catch (Exception e) {
            AppLogger.getInstance().info(e.getMessage());
        }
    }
}
