package unnamed;

import com.lorsarex.sports.widget.measuretape.MeasureTapeScrollView;

/**
 * 把竖直刻度尺滚动到指定的值(顶端为最大值), 并报告该值
 */
public final class ScrollToRunnable implements Runnable {

    final MeasureTapeScrollView view;
    final int value;

    public ScrollToRunnable(MeasureTapeScrollView view, int value) {
        this.view = view;
        this.value = value;
    }

    @Override
    public final void run() {
        int unit = Math.max(1, MeasureTapeScrollView.getUnit(view));
        float steps = MeasureTapeScrollView.getMaxValue(view) - value / (float) unit;
        int y = Math.round(steps * MeasureTapeScrollView.getScaleFactor(view));
        MeasureTapeScrollView.getScrollView(view).scrollTo(0, Math.max(0, y));
        view.reportHeight();
    }
}
