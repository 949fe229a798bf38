/*
 * Cancel-button handler for the delete dialog opened by GroupCommentAdapter. It only closes the
 * dialog, and the stored adapter is never read.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

final class DismissDialogListener implements View.OnClickListener {

    final GroupCommentAdapter adapter;
    final CustomAlertDialogLight dialog;

    DismissDialogListener(GroupCommentAdapter adapter, CustomAlertDialogLight dialog) {
    	this.adapter = adapter;
    	this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
