/*
 * Reacts to the birthday year picker by recording on the activity whether the chosen year is a
 * leap year and, when February is the selected month, capping the day picker at 29 or 28 days.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.settings.UserInfomationActivity;

/**
 * 生日年份的值改变事件的侦听.
 */
public final class BirthdayPickerListener implements PickerValueListener {

    final UserInfomationActivity activity;

    public BirthdayPickerListener(UserInfomationActivity userInfomationActivity) {
        activity = userInfomationActivity;
    }

    @Override
    public final void onValueChanged(int newVal) {
        // Gregorian rule: 2024 and 2000 are leap years, while 1900 is not because it divides by
        // 100 but not by 400.
        if ((newVal % 4 == 0 && newVal % 100 != 0) || (newVal % 400 == 0)) {
            UserInfomationActivity.setLeapYear(activity, true);
            if (2 == UserInfomationActivity.getMonthPicker(activity).getValue()) {
                UserInfomationActivity.getDayPicker(activity).setMaxValue(29);
            }
        } else {
            UserInfomationActivity.setLeapYear(activity, false);
            if (2 == UserInfomationActivity.getMonthPicker(activity).getValue()) {
                UserInfomationActivity.getDayPicker(activity).setMaxValue(28);
            }
        }
    }
}
