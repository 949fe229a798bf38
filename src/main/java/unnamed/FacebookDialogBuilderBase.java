package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Facebook分享对话框构造器的基类，持有分享的描述和链接
 */
public class FacebookDialogBuilderBase {

  final Activity activity;

  /** 分享描述 */
  public String description;

  String link;

  public FacebookDialogBuilderBase(Activity activity) {
    this.activity = activity;
  }

  /** 对话框参数：链接与描述 */
  final Bundle buildParams() {
    Bundle params = new Bundle();
    params.putString("link", link);
    params.putString("description", description);
    return params;
  }
}
