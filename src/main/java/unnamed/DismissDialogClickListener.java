/*
 * Closes the dialog it was built with. The stored GroupDynamicsSendActivity is never read in
 * onClick, so this is a plain dismiss action for dialogs on the send screen.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsSendActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 
 * 功能：关闭对话框
 */
public final class DismissDialogClickListener implements View.OnClickListener
{
    final CustomAlertDialogLight dialog;

    final GroupDynamicsSendActivity activity;

    public DismissDialogClickListener(GroupDynamicsSendActivity _activity, CustomAlertDialogLight _dialog)
    {
        activity = _activity;
        dialog = _dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
