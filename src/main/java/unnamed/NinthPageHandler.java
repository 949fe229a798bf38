package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.guide.GuidePageNinthActivity;

/**
 * 第九页(最后一页)引导动画(事件66): 0..4 依次播放, 6 复位
 */
public final class NinthPageHandler extends Handler {

    final GuidePageNinthActivity activity;

    public NinthPageHandler(GuidePageNinthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                GuidePageNinthActivity.playTopAnimation(activity, GuidePageNinthActivity.getTopImage(activity));
                sendEmptyMessageDelayed(1, 180);
                break;
            case 1:
                GuidePageNinthActivity.playMiddleAnimation(activity, GuidePageNinthActivity.getMiddle01Image(activity));
                sendEmptyMessageDelayed(2, 180);
                break;
            case 2:
                GuidePageNinthActivity.playMiddleAnimation(activity, GuidePageNinthActivity.getMiddle02Image(activity));
                sendEmptyMessageDelayed(3, 180);
                break;
            case 3:
                GuidePageNinthActivity.playMiddleAnimation(activity, GuidePageNinthActivity.getMiddle03Image(activity));
                sendEmptyMessageDelayed(4, 180);
                break;
            case 4:
                GuidePageNinthActivity.playTopAnimation(activity, GuidePageNinthActivity.getBottomImage(activity));
                break;
            case 6:
                removeCallbacksAndMessages(null);
                GuidePageNinthActivity.resetLayout(activity);
                break;
            default:
                break;
        }
    }
}
