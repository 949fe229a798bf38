package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorsarex.sports.widget.measuretape.MeasureTapeScrollView;

/**
 * 竖直刻度尺的触摸: 不可用时吃掉事件; 手指抬起后开始等待滚动停止
 */
public final class TapeTouchListener implements View.OnTouchListener {

    final MeasureTapeScrollView view;

    public TapeTouchListener(MeasureTapeScrollView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (!view.enabled) {
            return true;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.handler.removeMessages(0);
            view.handler.sendMessageDelayed(view.handler.obtainMessage(0, v.getScrollY()), TapeHandler.CHECK_DELAY);
        }
        return false;
    }
}
