/*
 * For each new picker value, asks the user info page to recompute the day picker's range by
 * passing the day picker and the new value to accessUpdateDayRange.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.information.InformationActivity;

/**
 * 修改生日的时候的年月份更改监听类.
 */
public final class InformationPickerListener implements PickerValueListener {

    /** 修改生日的页面的引用. */
    final InformationActivity activity;

    /**
     * 修改生日的时候的年月份更改监听类的默认构造函数.
     *
     * @param insActivity 修改生日的页面的引用
     */
    public InformationPickerListener(final InformationActivity insActivity) {
        this.activity = insActivity;
    }

    @Override
    public final void onValueChanged(final int newVal) {
        InformationActivity.accessUpdateDayRange(activity, InformationActivity.getDayPicker(activity), newVal);
    }

}
