package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lorsarex.sports.widget.measuretape.MeasureTapeScrollView;

/**
 * 竖直刻度尺布局完成后: 两端留出半个控件高的边距(两端的值也能滚到中间), 重建刻度
 */
public final class TapeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MeasureTapeScrollView view;
    final View container;
    private int lastEdgeMargin = -1;

    public TapeLayoutListener(MeasureTapeScrollView view, View container) {
        this.view = view;
        this.container = container;
    }

    @Override
    public final void onGlobalLayout() {
        int edgeMargin = container.getHeight() / 2;
        if (edgeMargin > 0 && edgeMargin != lastEdgeMargin) {
            lastEdgeMargin = edgeMargin;
            MeasureTapeScrollView.setEdgeMargin(view, edgeMargin);
            MeasureTapeScrollView.rebuildTape(view);
        }
    }
}
