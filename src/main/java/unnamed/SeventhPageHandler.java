package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.guide.GuidePageSeventhActivity;

/**
 * 第七页引导动画(事件64): 0..5 依次播放, 6 复位
 */
public final class SeventhPageHandler extends Handler {

    final GuidePageSeventhActivity activity;

    public SeventhPageHandler(GuidePageSeventhActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                GuidePageSeventhActivity.playTopAnimation(activity, GuidePageSeventhActivity.getTopImage(activity));
                sendEmptyMessageDelayed(1, 180);
                break;
            case 1:
                GuidePageSeventhActivity.playTopAnimation(activity, GuidePageSeventhActivity.getTopImage01(activity));
                sendEmptyMessageDelayed(2, 180);
                break;
            case 2:
                GuidePageSeventhActivity.playMiddleAnimation(activity);
                sendEmptyMessageDelayed(3, 180);
                break;
            case 3:
                GuidePageSeventhActivity.playTopAnimation(activity, GuidePageSeventhActivity.getBottomImage(activity));
                sendEmptyMessageDelayed(4, 180);
                break;
            case 4:
                GuidePageSeventhActivity.playTopAnimation(activity, GuidePageSeventhActivity.getBottomImage01(activity));
                sendEmptyMessageDelayed(5, 180);
                break;
            case 5:
                GuidePageSeventhActivity.playTopAnimation(activity, GuidePageSeventhActivity.getArrowImage(activity));
                break;
            case 6:
                removeCallbacksAndMessages(null);
                GuidePageSeventhActivity.resetLayout(activity);
                break;
            default:
                break;
        }
    }
}
