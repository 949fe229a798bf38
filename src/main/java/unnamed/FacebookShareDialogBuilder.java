package unnamed;

import android.app.Activity;

import com.facebook.widget.FacebookDialog;

/**
 * Facebook分享链接对话框的构造器
 */
public final class FacebookShareDialogBuilder extends FacebookDialogBuilderBase {

  public FacebookShareDialogBuilder(Activity activity) {
    super(activity);
  }

  public FacebookShareDialogBuilder setLink(String link) {
    this.link = link;
    return this;
  }

  public FacebookDialog build() {
    return new FacebookDialog(activity, buildParams());
  }
}
