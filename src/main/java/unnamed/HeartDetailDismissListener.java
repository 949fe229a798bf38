/*
 * Click handler for a confirmation dialog on the heart-rate detail screen: it closes the dialog
 * and then posts message 1 to the activity's handler to carry out the follow-up work.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.heart.HeartDetailActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * @title：DismissListener
 * @description: 详细页面DismissListener
 */
public final class HeartDetailDismissListener implements View.OnClickListener {

    /**
     * activity
     */
    final HeartDetailActivity activity;

    /**
     * dialogObj
     */
    final CustomAlertDialogLight dialog;

    /**
     * Constructor
     *
     * @param detailsActivity
     * @param dialog
     */
    public HeartDetailDismissListener(final HeartDetailActivity detailsActivity,
                                      final CustomAlertDialogLight dialog) {
        this.activity = detailsActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //关闭弹出框，并向handler发送删除消息
        dialog.dismiss();
        // If that handler is a HeartDetailHandler, code 1 is its delete branch, which shows a
        // progress dialog and asks the heart-rate sync manager to remove the record.
        activity.handler.sendEmptyMessage(1);
    }
}
