package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.share.ShareFaceBookActivity;

/**
 * 分享到Facebook页面标题栏返回按钮的点击监听
 */
public final class ShareFacebookBackClickListener implements View.OnClickListener {

  final ShareFaceBookActivity activity;

  public ShareFacebookBackClickListener(ShareFaceBookActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.dismissLoadingDialog();
    activity.finish();
  }
}
