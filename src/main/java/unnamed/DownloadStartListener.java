/*
 * Starts an update download when its button is tapped. With a network, it swaps the button row for
 * the progress row and marks the updater as downloading. It names the target file in the update
 * directory after the last path segment of downloadUrl, then runs DownloadTask on a new thread.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;

import java.io.File;
import java.util.Locale;

final class DownloadStartListener implements View.OnClickListener {
    final VersionUpdater updater;
    final LinearLayout buttonLayout;
    final LinearLayout progressLayout;

    DownloadStartListener(VersionUpdater versionUpdater, LinearLayout buttonLayout, LinearLayout progressLayout) {
        this.updater = versionUpdater;
        this.buttonLayout = buttonLayout;
        this.progressLayout = progressLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(SportApplication.getInstance().getContext())) {
            ToastUtil.show(SportApplication.getInstance().getContext(), R.string.error_network);
            return;
        }
        // 8 is View.GONE and 0 is View.VISIBLE.
        this.buttonLayout.setVisibility(8);
        this.progressLayout.setVisibility(0);
        this.updater.isDownloading = true;
        VersionUpdater versionUpdater = this.updater;
        String url = this.updater.downloadUrl;
        int slashIndex = url.lastIndexOf("/");
        int dotIndex = url.lastIndexOf(".");
        if (dotIndex <= slashIndex) {
            dotIndex = url.length();
        }
        String extension = url.substring(Math.min(dotIndex + 1, url.length()), url.length()).toLowerCase(Locale.getDefault());
        // For ".../dl/Sports.APK" the name is "Sports" and the extension "apk"; only the extension
        // is lowercased.
        String fileName = url.substring(slashIndex + 1, dotIndex);
        String updateDir = AppPaths.updateDir;
        File file = new File(updateDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // apkFile is set before the thread starts because DownloadTask writes to it and
        // DownloadCancelListener deletes it.
        versionUpdater.apkFile = new File(updateDir, extension.isEmpty() ? fileName : fileName + "." + extension);
        try {
            new Thread(new DownloadTask(versionUpdater, url)).start();
        } catch (Exception e) {
            Logger.error("AutoUpdate", "189 ex,  " + Log.getStackTraceString(e));
        }
    }
}
