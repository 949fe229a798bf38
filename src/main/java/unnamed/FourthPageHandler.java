package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.guide.GuidePageFourthActivity;

/**
 * 第四页引导动画(事件61): 0 顶部, 1 中部, 2/4/5 底部三组, 7 箭头, 3 复位
 */
public final class FourthPageHandler extends Handler {

    final GuidePageFourthActivity activity;

    public FourthPageHandler(GuidePageFourthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                GuidePageFourthActivity.playTopAnimation(activity, GuidePageFourthActivity.getTopImage(activity));
                sendEmptyMessageDelayed(1, 180);
                break;
            case 1:
                GuidePageFourthActivity.playTopAnimation(activity, GuidePageFourthActivity.getMiddleImage(activity));
                sendEmptyMessageDelayed(2, 180);
                break;
            case 2:
                GuidePageFourthActivity.playMiddleAnimation(activity,
                        GuidePageFourthActivity.getBottomImage01(activity), GuidePageFourthActivity.getBottomImage02(activity));
                sendEmptyMessageDelayed(4, 180);
                break;
            case 4:
                GuidePageFourthActivity.playMiddleAnimation(activity,
                        GuidePageFourthActivity.getBottomImage11(activity), GuidePageFourthActivity.getBottomImage12(activity));
                sendEmptyMessageDelayed(5, 180);
                break;
            case 5:
                GuidePageFourthActivity.playMiddleAnimation(activity,
                        GuidePageFourthActivity.getBottomImage21(activity), GuidePageFourthActivity.getBottomImage22(activity));
                sendEmptyMessageDelayed(7, 180);
                break;
            case 7:
                GuidePageFourthActivity.playTopAnimation(activity, GuidePageFourthActivity.getArrowImage(activity));
                break;
            case 3:
                removeCallbacksAndMessages(null);
                GuidePageFourthActivity.hideViews(activity);
                break;
            default:
                break;
        }
    }
}
