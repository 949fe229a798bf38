/*
 * Opens a two-button confirmation dialog when the message centre's clear-all control is clicked.
 * The positive button runs MsgCenterCleanConfirmListener and the negative one runs
 * MsgCenterCleanCancelListener. Both handlers receive this listener and the dialog, so they can
 * reach the activity and close the dialog.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.message.MsgCenterActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight.DialogButtonNumber;

public final class MsgCenterCleanClickListener implements View.OnClickListener {

     /** 页面的引用. */
    final MsgCenterActivity activity;

    /**
     * 默认构造函数.
     *
     * @param messageActivity 消息中心页面的引用
     */
    public MsgCenterCleanClickListener(final MsgCenterActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onClick(final View view) {
        // A new dialog is built on every click, so each pair of button handlers holds its own
        // dialog instance.
        final CustomAlertDialogLight dialog = new CustomAlertDialogLight(
                activity, DialogButtonNumber.TWO);
        dialog.setMessage(R.string.msg_center_clean_all);
        dialog.setPositiveButton(R.string.msg_center_btn_clean_all,
                new MsgCenterCleanConfirmListener(this, dialog));
        dialog.setNegativeButton(R.string.cancel, new MsgCenterCleanCancelListener(this, dialog));
        dialog.show();
    }
}
