package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.widget.measuretape.MeasureTapeScrollView;

/**
 * 等待竖直刻度尺的惯性滚动停止(两次检查位置相同), 然后报告选中的值.
 * 消息0: obj 为上次检查时的滚动位置.
 */
public final class TapeHandler extends Handler {

    static final long CHECK_DELAY = 50L;

    final MeasureTapeScrollView view;

    public TapeHandler(MeasureTapeScrollView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        int current = MeasureTapeScrollView.getScrollView(view).getScrollY();
        if (msg.obj instanceof Integer && (Integer) msg.obj == current) {
            view.reportHeight();
        } else {
            sendMessageDelayed(obtainMessage(0, current), CHECK_DELAY);
        }
    }
}
