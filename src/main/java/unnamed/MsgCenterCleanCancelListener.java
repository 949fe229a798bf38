/*
 * Cancel button handler for the clear-all dialog built by MsgCenterCleanClickListener: a click
 * only dismisses that dialog, and no messages are touched.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

final class MsgCenterCleanCancelListener implements View.OnClickListener {

    /** 页面的引用. */
    final MsgCenterCleanClickListener owner;
    /** 弹窗的引用. */
    final CustomAlertDialogLight dialog;

    /**
     * 默认构造函数.
     *
     * @param handler 宿主的引用
     * @param alertDialog 弹窗的引用
     */
    /* package */ MsgCenterCleanCancelListener(
            final MsgCenterCleanClickListener handler,
            final CustomAlertDialogLight alertDialog) {
        this.owner = handler;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }

}
