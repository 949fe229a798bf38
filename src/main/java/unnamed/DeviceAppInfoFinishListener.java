/*
 * Click handler for the device info page: any click on the view it is attached to finishes that
 * activity, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.information.DeviceAppInfoActivity;

/**
 * 设备信息页面返回按钮点击事件触发函数.
 */
public final class DeviceAppInfoFinishListener implements View.OnClickListener {

    /** 页面的引用. */
    final DeviceAppInfoActivity activity;

    /**
     * 返回按钮点击事件触发函数的默认构造函数.
     *
     * @param insActivity 页面的引用
     */
    public DeviceAppInfoFinishListener(final DeviceAppInfoActivity insActivity) {
        this.activity = insActivity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }

}
