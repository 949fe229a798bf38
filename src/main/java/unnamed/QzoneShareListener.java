package unnamed;

import com.lorsarex.sports.ui.activity.share.ShareActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享到QQ空间的结果监听，结果交给分享页面的handler：0 成功，1 失败，2 取消
 */
public final class QzoneShareListener implements IUiListener {

  final ShareActivity activity;

  public QzoneShareListener(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onComplete(Object response) {
    activity.handler.sendEmptyMessage(0);
  }

  @Override
  public final void onError(UiError error) {
    Logger.error("QzoneShareListener", "share to qzone failed: " + error.errorCode + ", "
        + error.errorMessage);
    activity.handler.sendEmptyMessage(1);
  }

  @Override
  public final void onCancel() {
    activity.handler.sendEmptyMessage(2);
  }
}
