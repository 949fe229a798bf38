/*
 * Click handler for the region info page: a click on the attached view finishes that activity, and
 * the clicked view itself is not inspected.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.information.FaceCityInfoActivity;

/**
 * 地区信息页面返回按钮点击事件触发函数.
 */
public final class FaceCityInfoFinishListener implements View.OnClickListener {

    /** 页面的引用. */
    final FaceCityInfoActivity activity;

    /**
     * 返回按钮点击事件触发函数的默认构造函数.
     *
     * @param insActivity 页面的引用
     */
    public FaceCityInfoFinishListener(final FaceCityInfoActivity insActivity) {
        this.activity = insActivity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }

}
