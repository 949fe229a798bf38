package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.share.ShareActivity;

/**
 * 分享页面的消息处理（也注册为MessageCenter 74组，接收微信分享结果）：
 * 0 分享成功，1 分享失败，2 取消分享（Twitter、QQ空间的回调），3 关闭页面，
 * 4 发送到微博，5 微信分享成功，6 微信分享结果的提示文字
 */
public final class ShareHandler extends Handler {

  private static final String TAG = "ShareHandler";

  final ShareActivity activity;

  public ShareHandler(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        activity.dismissLoadingDialog();
        ToastUtil.show(activity, R.string.share_success);
        activity.finish();
        break;
      case 1:
        activity.dismissLoadingDialog();
        ToastUtil.show(activity, R.string.share_faild);
        activity.finish();
        break;
      case 2:
        activity.dismissLoadingDialog();
        ToastUtil.show(activity, R.string.share_send_cancel);
        activity.finish();
        break;
      case 3:
        activity.dismissLoadingDialog();
        activity.finish();
        break;
      case 4:
        ShareActivity.sendToWeibo(activity);
        break;
      case 5:
        Logger.info(TAG, "weixin share success: " + msg.obj);
        break;
      case 6:
        if (msg.obj != null) {
          ToastUtil.show(activity, String.valueOf(msg.obj));
        }
        break;
      default:
        break;
    }
  }
}
