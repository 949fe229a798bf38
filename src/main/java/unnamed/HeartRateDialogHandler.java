/*
 * Handler that, on message 0, builds and shows the full-screen prompt shown before heart-rate
 * measurement, storing it in the activity's dialog field so both button listeners can close it.
 * Other codes do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.heart.HeartRateActivity;

/**
 * @Description: HeartRateActivityHandler
 */
public final class HeartRateDialogHandler extends Handler {

    /**
     * activity
     */
    final HeartRateActivity activity;

    /**
     * Constructor
     *
     * @param heartRateActivity
     */
    public HeartRateDialogHandler(final HeartRateActivity heartRateActivity) {

        this.activity = heartRateActivity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {
            case 0:

                // 如果对话框正在显示则不再显示
                if (activity.dialog != null && activity.dialog.isShowing()) {
                    // Guards against stacking: if the stored dialog is already visible, a repeated
                    // message leaves it alone, so several posts still show only one dialog.
                    break;
                }
                // 初始化对话框界面
                activity.dialog = new Dialog(activity, R.style.full_screen_dialog);
                // 加载对话框布局文件
                activity.dialog.setContentView(R.layout.dialog_heart_rate);
                // 设置点击对话框四周不关闭对话框
                activity.dialog.setCanceledOnTouchOutside(false);
                // 开始按钮关闭对话框并开始测量，取消按钮关闭对话框并结束界面
                final Button button = (Button) activity.dialog.findViewById(R.id.item_button_start);
                // Start button: closes the dialog and begins measuring.
                button.setOnClickListener(new HeartRateCancelListener(activity));
                final Button cancel = (Button) activity.dialog.findViewById(R.id.item_button_cancel);
                // Cancel button: closes the dialog and finishes the activity. Both listeners read
                // activity.dialog, so the field must be assigned before either is clicked, as it
                // is above.
                cancel.setOnClickListener(new HeartRateCancelFinishListener(activity));
                // 显示对话框
                activity.dialog.show();
                break;
            default:
                break;
        }
    }
}
