package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.share.ShareActivity;

/**
 * 分享页面标题栏返回按钮的点击监听，与返回键相同：提示取消后关闭
 */
public final class ShareBackClickListener implements View.OnClickListener {

  final ShareActivity activity;

  public ShareBackClickListener(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.onBackPressed();
  }
}
