/*
 * Click handler for the user info page's top-left back button: any click finishes that activity.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.information.InformationActivity;

/**
 * 用户信息页面左上角返回按钮的事件.
 */
public final class InformationFinishListener implements View.OnClickListener {

    /** 用户信息页面的引用. */
    final InformationActivity activity;

    /**
     * 用户信息页面左上角返回按钮的默认构造函数.
     *
     * @param insActivity 用户信息页面的引用
     */
    public InformationFinishListener(final InformationActivity insActivity) {
        this.activity = insActivity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }

}
