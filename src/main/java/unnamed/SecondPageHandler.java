package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.guide.GuidePageSecondActivity;

/**
 * 第二页引导动画(事件59): 0 顶部与中部, 1 底部与箭头, 2 复位
 */
public final class SecondPageHandler extends Handler {

    final GuidePageSecondActivity activity;

    public SecondPageHandler(GuidePageSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                GuidePageSecondActivity.playTopAnimations(activity);
                sendEmptyMessageDelayed(1, 180);
                break;
            case 1:
                GuidePageSecondActivity.playBottomAnimations(activity);
                break;
            case 2:
                removeCallbacksAndMessages(null);
                GuidePageSecondActivity.resetLayout(activity);
                break;
            default:
                break;
        }
    }
}
