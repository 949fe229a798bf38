/*
 * Message handler for the goal setting page that maps message codes to UI steps. Code 9 shows the
 * saving dialog, and 5 closes it and reports success. Code 4 closes it, reloads the current user
 * and shows a failure toast. Codes 6 and 7 both lead to the success path.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.information.GoalInfoActivity;

/**
 * 设置目标页面handler类的内部类.
 */
public final class GoalInfoHandler extends Handler {

    /** 页面的引用. */
    final GoalInfoActivity activity;

    /**
     * 设置目标页面handler类的内部类默认构造函数.
     *
     * @param insActivity 页面的引用
     */
    public GoalInfoHandler(final GoalInfoActivity insActivity) {
        this.activity = insActivity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4:
                // 修改用户信息操作失败, 弹出提示信息.
                activity.dismissLoadingDialog();
                UserBusiness.getInstance().refreshCurrentUser();
                ToastUtil.showToast(
                        activity,
                        R.string.information_modify_failed);
                break;
            case 8:
                // Code 8 only logs and changes no UI.
                Logger.log(SportsBaseActivity.TAG, "onStart");
                break;
            case 5:
                // 修改用户信息操作成功.
                activity.dismissLoadingDialog();
                // 目标设置成功
                GoalInfoActivity.showSaveSuccess(activity);
                break;
            case 6:
                // Re-posts as code 5 instead of handling it inline, so the success steps run in a
                // later pass of the message queue.
                sendEmptyMessage(5);
                break;
            case 7:
                sendEmptyMessage(5);
                break;
            case 9:
                activity.showLoadingDialog(
                        true,
                        activity.getString(R.string.save_settings_waiting));
                break;
            default:
                break;
        }
    }

}
