/*
 * Forwards each birthday month change to the activity's applyDayRange, together with the day
 * picker and the new month value.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.settings.UserInfomationActivity;

/**
 * 生日月份滚轮的值改变事件的侦听.
 */
public final class WheelValueListener implements PickerValueListener {

    final UserInfomationActivity activity;

    public WheelValueListener(UserInfomationActivity userInfomationActivity) {
        activity = userInfomationActivity;
    }

    @Override
    public final void onValueChanged(int newVal) {
        UserInfomationActivity.applyDayRange(activity, UserInfomationActivity.getDayPicker(activity), newVal);
    }

}
