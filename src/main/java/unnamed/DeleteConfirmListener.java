/*
 * Final step of deleting a message. It closes the confirmation dialog and hands the message id to
 * the binder's handler, which owns the actual deletion.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 确认删除
 *
 */
final class DeleteConfirmListener implements View.OnClickListener
{
    final CustomAlertDialogLight dialog;
    final GroupMsg msg;
    final GroupDynamicsBinder binder;

    DeleteConfirmListener(GroupDynamicsBinder _binder,
        CustomAlertDialogLight _dialog, GroupMsg _message)
    {
        binder = _binder;
        dialog = _dialog;
        msg = _message;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();

        // The message code depends on the binder's mode: it is 11 when the binder serves a list
        // adapter and 3 when it binds a single message. What each code does is up to the handler's
        // owner.
        if (binder.adapter != null)
        {
            binder.handler.sendMessage(binder.handler.obtainMessage(11, msg.id));
        }
        else
        {
            binder.handler.sendMessage(binder.handler.obtainMessage(3, msg.id));
        }
    }
}
