/*
 * Click listener that closes the updater's update dialog without touching the download flag or
 * file, unlike DownloadCancelListener.
 */
package unnamed;

import android.view.View;

final class UpdateDialogDismissListener implements View.OnClickListener {
    final VersionUpdater updater;

    UpdateDialogDismissListener(VersionUpdater versionUpdater) {
        this.updater = versionUpdater;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.updater.updateDialog.dismiss();
    }
}
