package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.HorizontalScrollView;

import com.lorsarex.sports.widget.measuretape.MeasureTapeHorizontalScrollView;

/**
 * 等待刻度尺的惯性滚动停止(两次检查位置相同), 然后对齐到最近的刻度并报告值.
 * 消息0: obj 为上次检查时的滚动位置.
 */
public final class ScrollHandler extends Handler {

    /** 两次检查的间隔 */
    static final long CHECK_DELAY = 50L;

    final MeasureTapeHorizontalScrollView view;

    public ScrollHandler(MeasureTapeHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        HorizontalScrollView scrollView = MeasureTapeHorizontalScrollView.getScrollView(view);
        int current = scrollView.getScrollX();
        if (msg.obj instanceof Integer && (Integer) msg.obj == current) {
            int spacing = Math.max(1, MeasureTapeHorizontalScrollView.getTickSpacing(view));
            int snapped = Math.round((float) current / spacing) * spacing;
            if (snapped != current) {
                scrollView.scrollTo(snapped, 0);
            }
            if (MeasureTapeHorizontalScrollView.getScrollListener(view) != null) {
                view.reportScrollValue();
            }
        } else {
            sendMessageDelayed(obtainMessage(0, current), CHECK_DELAY);
        }
    }
}
