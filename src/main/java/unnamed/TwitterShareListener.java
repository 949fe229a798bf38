package unnamed;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lorsarex.sports.ui.activity.share.ShareActivity;

import java.util.HashMap;

/**
 * 分享到Twitter的结果监听，结果交给分享页面的handler：0 成功，1 失败，2 取消
 */
public final class TwitterShareListener implements PlatformActionListener {

  final ShareActivity activity;

  public TwitterShareListener(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onComplete(Platform platform, int action, HashMap<String, Object> result) {
    activity.handler.sendEmptyMessage(0);
  }

  @Override
  public final void onError(Platform platform, int action, Throwable throwable) {
    Logger.error("TwitterShareListener", "share to twitter failed: " + throwable);
    activity.handler.sendEmptyMessage(1);
  }

  @Override
  public final void onCancel(Platform platform, int action) {
    activity.handler.sendEmptyMessage(2);
  }
}
