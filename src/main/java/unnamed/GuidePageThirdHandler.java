/*
 * Message handler that drives a timed animation sequence on the third guide page. Sending message
 * 0 starts a chain: each step animates a pair of top images, then posts the next step number 180
 * ms later, until step 5 animates the bottom and arrow images and ends the chain. Message 6 stands
 * apart and only shows the guide step; this handler never posts it itself.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.guide.GuidePageThirdActivity;

/**
 * @Description: GuidePageThirdActivityHandler
 */
public final class GuidePageThirdHandler extends Handler {
  /**
   * activity
   */
  final GuidePageThirdActivity activity;

  public GuidePageThirdHandler(final GuidePageThirdActivity guidePageThirdActivity) {
    this.activity = guidePageThirdActivity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);

    switch (msg.what) {
      case 0:
        GuidePageThirdActivity.playGuideAnimations(activity, GuidePageThirdActivity.getTopImage01(activity), GuidePageThirdActivity.getTopImage02(activity));
        // Each step schedules its successor, so one message 0 plays steps 0 through 5 at 180 ms
        // intervals, about 900 ms from first to last.
        sendEmptyMessageDelayed(1, 180);
        break;
      case 1:
        GuidePageThirdActivity.playGuideAnimations(activity, GuidePageThirdActivity.getTopImage11(activity), GuidePageThirdActivity.getTopImage12(activity));
        sendEmptyMessageDelayed(2, 180);
        break;
      case 2:
        GuidePageThirdActivity.playGuideAnimations(activity, GuidePageThirdActivity.getTopImage21(activity), GuidePageThirdActivity.getTopImage22(activity));
        sendEmptyMessageDelayed(3, 180);
        break;
      case 3:
        GuidePageThirdActivity.playGuideAnimations(activity, GuidePageThirdActivity.getTopImage31(activity), GuidePageThirdActivity.getTopImage32(activity));
        sendEmptyMessageDelayed(4, 180);
        break;
      case 4:
        // Steps 4 and 5 switch from the paired guide animation to the single-image top animation.
        GuidePageThirdActivity.playTopAnimation(activity, GuidePageThirdActivity.getMiddleImage(activity));
        this.sendEmptyMessageDelayed(5, 180);
        break;
      case 5:
        GuidePageThirdActivity.playTopAnimation(activity, GuidePageThirdActivity.getBottomImage(activity));
        GuidePageThirdActivity.playTopAnimation(activity, GuidePageThirdActivity.getArrowImage(activity));
        // No further message is sent, so the chain stops after step 5.
        break;
      case 6:
        GuidePageThirdActivity.showGuideStep(activity);
        break;
      // Unknown codes are ignored.
      default:
        break;
    }
  }
}
