package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.guide.GuidePageFirstActivity;

/**
 * 第一页引导动画(事件58): 0 顶部, 1 中部, 2 底部, 3 复位
 */
public final class FirstPageHandler extends Handler {

    final GuidePageFirstActivity activity;

    public FirstPageHandler(GuidePageFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                GuidePageFirstActivity.playTopAnimations(activity);
                sendEmptyMessageDelayed(1, 180);
                break;
            case 1:
                GuidePageFirstActivity.playMiddleAnimations(activity);
                sendEmptyMessageDelayed(2, 180);
                break;
            case 2:
                GuidePageFirstActivity.playBottomAnimation(activity);
                break;
            case 3:
                removeCallbacksAndMessages(null);
                GuidePageFirstActivity.resetLayout(activity);
                break;
            default:
                break;
        }
    }
}
