/*
 * Click listener that dismisses the CustomAlertDialogLight it was built with, for use as a button
 * action on that dialog.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

final class CustomDialogDismissListener implements View.OnClickListener {
    final VersionUpdateHandler updateHandler;
    final CustomAlertDialogLight dialog;

    CustomDialogDismissListener(VersionUpdateHandler versionUpdateHandler, CustomAlertDialogLight customAlertDialogLight) {
        this.updateHandler = versionUpdateHandler;
        this.dialog = customAlertDialogLight;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only the dialog is closed; no download state or file is changed here.
        this.dialog.dismiss();
    }
}
