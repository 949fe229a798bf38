/*
 * Main-thread handler that turns result codes of the movement-target save into UI steps on
 * SettingsMovementTargetActivity. Code 2 shows a saving progress message. Code 0 closes progress,
 * posts a MessageCenter event and finishes the screen. Code 3 closes progress, refreshes the
 * current user and shows a failure toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.user.SettingsMovementTargetActivity;

public final class MovementTargetHandler extends Handler {
    final SettingsMovementTargetActivity activity;

    public MovementTargetHandler(SettingsMovementTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 2:
                activity.showProgress(true, activity.getString(R.string.save_settings_waiting));
                break;

            case 0:
                activity.dismissProgress();
                MessageCenter.post(0, 2);
                activity.finish();
                break;

            case 3:
                activity.dismissProgress();
                UserBusiness.getInstance().refreshCurrentUser();
                ToastUtil.show(activity, R.string.information_modify_failed);
                break;
        }
        // Codes other than 0, 2 and 3 reach only this base call.
        super.handleMessage(message);
    }
}
