/*
 * Year listener for the birthday picker that records on the page whether the chosen year is a leap
 * year. When the value picker stands at 2, it also caps the day picker at 29 or 28.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.information.InformationActivity;

/**
 * 修改生日的时候的年份更改监听类.
 */
public final class InformationYearListener implements PickerValueListener {

    /** 修改生日的页面的引用. */
    final InformationActivity activity;

    /**
     * 修改生日的时候的年份更改监听类的默认构造函数.
     *
     * @param insActivity 修改生日的页面的引用
     */
    public InformationYearListener(final InformationActivity insActivity) {
        this.activity = insActivity;
    }

    @Override
    public final void onValueChanged(final int newVal) {
        // 修改年份时按是否闰年调整二月的最大天数.
        if ((newVal % 4 == 0 && newVal % 100 != 0)                              // 非整百, 被4整除
                || newVal % 400 == 0) {                                         // 整百, 被400整除
            // Gregorian rule: 2024 is leap (divisible by 4, not by 100), 1900 is not (divisible by
            // 100, not by 400), and 2000 is (divisible by 400).
            InformationActivity.setLeapYear(activity, true);
            // For any other value picker position, the day maximum is left unchanged and only the
            // leap flag is stored.
            if (2 == InformationActivity.getValuePicker(activity).getValue()) {
                InformationActivity.getDayPicker(activity).setMaxValue(29);
            }
        } else {
            InformationActivity.setLeapYear(activity, false);
            if (2 == InformationActivity.getValuePicker(activity).getValue()) {
                InformationActivity.getDayPicker(activity).setMaxValue(28);
            }
        }
    }

}
