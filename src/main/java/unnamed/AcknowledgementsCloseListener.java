/*
 * Click listener that ends the acknowledgements activity passed to its constructor; clicking the
 * view it is set on calls finish on that activity, and it keeps no other state.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.about.AcknowledgementsActivity;

/**
 * 关闭致谢页面监听
 */
public final class AcknowledgementsCloseListener implements View.OnClickListener {

    /**
     * 致谢页面
     */
    final AcknowledgementsActivity activity;

    /**
     * 构造方法
     *
     * @param activity 致谢页面
     */
    public AcknowledgementsCloseListener(AcknowledgementsActivity activity) {
        this.activity = activity;
    }

    /**
     * 关闭页面
     *
     * @param view 点击的视图
     */
    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
