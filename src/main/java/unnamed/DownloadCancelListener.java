/*
 * Cancel action during an update download: clears the downloading flag, closes the dialog and
 * deletes the partly written file.
 */
package unnamed;

import android.view.View;

final class DownloadCancelListener implements View.OnClickListener {
    final VersionUpdater updater;

    DownloadCancelListener(VersionUpdater versionUpdater) {
        this.updater = versionUpdater;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Logger.debug("AutoUpdate", "tvDownloadCancel onClick");
        // DownloadTask reads this flag after each chunk, stops the loop and skips opening the
        // file.
        this.updater.isDownloading = false;
        this.updater.updateDialog.dismiss();
        if (this.updater.apkFile != null && this.updater.apkFile.exists()) {
            this.updater.apkFile.delete();
        }
    }
}
