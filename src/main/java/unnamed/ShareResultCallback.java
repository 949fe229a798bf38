package unnamed;

import android.os.Bundle;

/**
 * Facebook分享对话框结果的回调
 */
public interface ShareResultCallback {

  /** 分享出错或被取消 */
  void onError(Exception exception);

  /** 分享对话框返回结果 */
  void onComplete(Bundle values);
}
