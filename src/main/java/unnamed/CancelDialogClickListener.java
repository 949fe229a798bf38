/*
 * Closes the dialog it was built with when tapped. DeleteClickListener uses it as the cancel
 * button of the delete confirmation, so cancelling leaves the message and the handler untouched.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 
 * 取消对话框
 *
 */
final class CancelDialogClickListener implements View.OnClickListener
{
    final CustomAlertDialogLight dialog;
    final GroupDynamicsBinder binder;

    CancelDialogClickListener(GroupDynamicsBinder _binder,
        CustomAlertDialogLight _dialog)
    {
        binder = _binder;
        dialog = _dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
