/*
 * First step of the delete flow. It shows a two-button operations dialog whose delete button
 * chains to DeleteClickListener and whose back button only closes it. fillMessage attaches it only
 * for group managers and for the message's sender.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight.DialogButtonNumber;

/** 
 * 更多选项
 *
 */
final class MoreOptionsClickListener implements View.OnClickListener
{
    final GroupMsg msg;
    final GroupDynamicsBinder binder;

    MoreOptionsClickListener(GroupDynamicsBinder _binder,
        GroupMsg _message)
    {
        binder = _binder;
        msg = _message;
    }

    @Override
    public final void onClick(View v)
    {
        GroupDynamicsBinder _binder = binder;
        GroupMsg message = msg;
        // The same dialog instance goes to both button listeners so either one can dismiss it.
        CustomAlertDialogLight dialog = new CustomAlertDialogLight(
            _binder.activity, DialogButtonNumber.TWO);
        dialog.setTitle(R.string.select_an_operating);
        dialog.setPositiveButton(R.string.delete, new DeleteClickListener(
            _binder, dialog, message));
        dialog.setNegativeButton(R.string.back, new BackDialogClickListener(
            _binder, dialog));
        dialog.show();
    }
}
