package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lorsarex.sports.widget.measuretape.MeasureTapeHorizontalScrollView;

/**
 * 刻度尺布局完成后: 两端留出半个控件宽的边距(两端的值也能滚到中间), 重建刻度
 */
public final class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MeasureTapeHorizontalScrollView view;
    final View container;

    public ScrollLayoutListener(MeasureTapeHorizontalScrollView view, View container) {
        this.view = view;
        this.container = container;
    }

    @Override
    public final void onGlobalLayout() {
        int edgeMargin = container.getWidth() / 2;
        if (edgeMargin > 0 && edgeMargin != MeasureTapeHorizontalScrollView.getEdgeMargin(view)) {
            MeasureTapeHorizontalScrollView.setEdgeMargin(view, edgeMargin);
            MeasureTapeHorizontalScrollView.rebuildTicks(view);
        }
    }
}
