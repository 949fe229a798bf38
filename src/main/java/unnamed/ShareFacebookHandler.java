package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.share.ShareFaceBookActivity;

/**
 * 分享到Facebook页面的消息处理：0 分享成功，1 会话建立失败，2 取消分享；提示后关闭页面
 */
public final class ShareFacebookHandler extends Handler {

  final ShareFaceBookActivity activity;

  public ShareFacebookHandler(ShareFaceBookActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    activity.dismissLoadingDialog();
    switch (msg.what) {
      case 0:
        ToastUtil.show(activity, R.string.share_success);
        break;
      case 1:
        ToastUtil.show(activity, R.string.share_send_faild_facebook);
        break;
      case 2:
        ToastUtil.show(activity, R.string.share_send_cancel);
        break;
      default:
        return;
    }
    activity.finish();
  }
}
