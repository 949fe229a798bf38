/*
 * Applies the results of user information work to the screen, choosing the action by message code.
 * Most codes dismiss the loading dialog: 5 shows it, 1 and 4 report failures, 2 redisplays the
 * current user, 6 reloads height, weight and birthday from the application user, and 7 reloads the
 * head picture. Codes not listed, such as 3, are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.ui.activity.settings.UserInfomationActivity;

/**
 * 消息处理队列.处理个人信息界面的数据操作.
 */
public final class UserInfoHandler extends Handler {

    final UserInfomationActivity activity;

    public UserInfoHandler(UserInfomationActivity userInfomationActivity) {
        activity = userInfomationActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            activity.dismissLoadingDialog();
            // Passes success on to the uploader's own handler as message 8; nothing is sent when
            // that handler is null.
            SummaryUploader sync = activity.userService;
            if (sync.handler != null) {
                sync.handler.sendEmptyMessage(8);
            }
            break;
        case 1: // 上传头像异常
            ToastUtil.showRes(activity, R.string.settings_userinfo_set_head_fail);
            activity.dismissLoadingDialog();
            break;
        case 2:
            Logger.log(UserInfomationActivity.getTag(), "onStart");
            activity.dismissLoadingDialog();
            activity.showUserInfo(UserInfomationActivity.getCurrentUser(activity));
            break;
        case 4:
            activity.dismissLoadingDialog();
            UserInfomationActivity.showSaveFailedDialog(activity);
            break;
        case 5: // loading
            activity.showLoadingDialog(true, null);
            break;
        case 6:
            activity.dismissLoadingDialog();
            // Takes the application's user as the current one again, then shows height and weight
            // cast to int, so 172.8 appears as 172, and shows the formatted birthday.
            UserInfomationActivity.setCurrentUser(activity, SportApplication.getCurrentUser());
            UserInfomationActivity.getHeightView(activity).setText(
                    String.valueOf((int) UserInfomationActivity.getCurrentUser(activity).getUserHealthInfo().height));
            UserInfomationActivity.getWeightView(activity).setText(
                    String.valueOf((int) UserInfomationActivity.getCurrentUser(activity).getUserHealthInfo().weight));
            String strDateInfo = DateUtils.formatBirthday(UserInfomationActivity.getCurrentUser(activity).getBirthday());
            UserInfomationActivity.getBirthdayView(activity).setText(strDateInfo);
            break;
        // Takes the application's user, which holds the URL just uploaded, as the current one
        // again and reloads the head picture from it.
        case 7: // 成功--更新界面
            UserInfomationActivity.setCurrentUser(activity, SportApplication.getCurrentUser());
            String imgUrl = UserInfomationActivity.getCurrentUser(activity).getUserEX().getHeadPicUrl();
            UserInfomationActivity.getImageLoader(activity).displayImage(imgUrl, UserInfomationActivity.getHeadPicView(activity),
                    UserInfomationActivity.getOptions(activity));
            ToastUtil.showRes(activity, R.string.settings_userinfo_set_head_success);
            break;
        default:
            break;
        }

    }
}
