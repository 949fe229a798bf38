/*
 * Closes the dialog it was built with when tapped. MoreOptionsClickListener uses it as the back
 * button of the operations dialog, so nothing else happens to the message.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 
 * 取消对话框
 *
 */
final class BackDialogClickListener implements View.OnClickListener
{
    final CustomAlertDialogLight dialog;
    final GroupDynamicsBinder binder;

    BackDialogClickListener(GroupDynamicsBinder _binder,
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
