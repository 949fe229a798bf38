/*
 * Second step of deleting a message. It closes the operations dialog, then shows a two-button
 * confirmation whose confirm button is a DeleteConfirmListener and whose cancel button is a
 * CancelDialogClickListener.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight.DialogButtonNumber;

/** 
 * 删除
 *
 */
final class DeleteClickListener implements View.OnClickListener
{
    final CustomAlertDialogLight dialog;
    final GroupMsg msg;

    final GroupDynamicsBinder binder;

    DeleteClickListener(GroupDynamicsBinder _binder,
        CustomAlertDialogLight _dialog, GroupMsg _message)
    {
        binder = _binder;
        dialog = _dialog;
        msg = _message;
    }

    @Override
    public final void onClick(View v)
    {
        // The operations dialog is closed before the confirmation opens, so only one dialog is on
        // screen at a time.
        dialog.dismiss();
        GroupDynamicsBinder _binder = binder;
        GroupMsg message = msg;
        // This local dialog shadows the field. Both button listeners get this new confirmation
        // dialog so that either one can dismiss it.
        CustomAlertDialogLight dialog = new CustomAlertDialogLight(
            _binder.activity, DialogButtonNumber.TWO);
        dialog.setTitle(R.string.dialog_alert_title);
        dialog.setMessage(R.string.delete_prompt_text);
        dialog.setPositiveButton(R.string.confirm, new DeleteConfirmListener(
            _binder, dialog, message));
        dialog.setNegativeButton(R.string.cancel, new CancelDialogClickListener(
            _binder, dialog));
        dialog.show();
    }
}
