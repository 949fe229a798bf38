// Stand-in for the Tencent QQ open SDK's com.tencent.tauth.Tencent. Plain stand-in: QQ is never
// installed here, so a share reports an error to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
  private final String appId;

  private Tencent(String appId) {
    this.appId = appId;
  }

  public static Tencent createInstance(String appId, Context context) {
    return new Tencent(appId);
  }

  public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
    if (listener != null) {
      listener.onError(new UiError(-1, "QQ is not installed", "appId " + appId));
    }
  }
}
