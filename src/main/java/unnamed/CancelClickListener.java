/*
 * Negative-button handler for the message delete prompt: a press only dismisses the dialog it was
 * built with, leaving the message list unchanged.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

final class CancelClickListener implements View.OnClickListener {
    
    final MessageCenterAdapter adapter;
    
    final CustomAlertDialogLight dialog;

    CancelClickListener(MessageCenterAdapter adapter1, CustomAlertDialogLight customDialog) {
        adapter = adapter1;
        this.dialog = customDialog;
    }

    @Override
    public final void onClick(View v) {

        dialog.dismiss();

    }
}
