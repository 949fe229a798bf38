/*
 * Handles step length save outcomes on the handler's thread. Code 100 asks the uploader for
 * another pending submit, 101 and 103 show the same save-failed dialog, and 102 reports success
 * and closes the screen.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 处理由每个请求返回的消息.
 * 
 */
final class StepLengthHandler extends Handler {
    final StepLengthActivity activity;

    StepLengthHandler(StepLengthActivity StepLenAcy) {
        activity = StepLenAcy;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 100:
            SummaryUploader.getInstance().requestPendingSubmit();
            break;

        case 101:
            activity.dismissLoadingDialog();

            CustomAlertDialogLight alert = new CustomAlertDialogLight(activity, null);
            alert.setTitleRes(R.string.save_fail);
            alert.setMessageRes(R.string.information_modify_failed);
            alert.show();
            break;

        case 102:
            activity.dismissLoadingDialog();
            // onSaveSuccess runs only with a pending save and may route to the home screen. The
            // toast and finish happen on every 102.
            if (activity.hasPendingSave) {
                activity.onSaveSuccess((String) null);
            }
            ToastUtil.show(activity, activity.getResources().getString(R.string.save_success));

            activity.finish();
            break;

        case 103:
            activity.dismissLoadingDialog();

            CustomAlertDialogLight failAlert = new CustomAlertDialogLight(activity, null);
            failAlert.setTitleRes(R.string.save_fail);
            failAlert.setMessageRes(R.string.information_modify_failed);
            failAlert.show();
            break;

        default:
            break;
        }
    }

}
