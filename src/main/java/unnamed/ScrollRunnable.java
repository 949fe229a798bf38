package unnamed;

import com.lorsarex.sports.widget.measuretape.MeasureTapeHorizontalScrollView;

/**
 * 把刻度尺滚动到指定的值(值 / 每格单位 * 每格像素), 并报告该值
 */
public final class ScrollRunnable implements Runnable {

    final MeasureTapeHorizontalScrollView view;
    final int value;

    public ScrollRunnable(MeasureTapeHorizontalScrollView view, int value) {
        this.view = view;
        this.value = value;
    }

    @Override
    public final void run() {
        int unit = Math.max(1, MeasureTapeHorizontalScrollView.getUnit(view));
        int x = value / unit * MeasureTapeHorizontalScrollView.getTickSpacing(view);
        MeasureTapeHorizontalScrollView.getScrollView(view).scrollTo(x, 0);
        if (MeasureTapeHorizontalScrollView.getScrollListener(view) != null) {
            view.reportScrollValue();
        }
    }
}
