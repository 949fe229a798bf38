package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the share API of the Weibo SDK (com.sina.weibo.sdk, obfuscated in the app and named
 * here as its callers name it). Plain stand-in: the Weibo client is never installed here, so the
 * API level is -1, registering and sending answer false, and no share result ever comes back.
 */
public final class WeiboShareApi {

  private static final String TAG = "WeiboShareApi";

  WeiboShareApi(Context context, String appKey) {
  }

  /** The API level of the installed Weibo client: -1, none is installed. */
  public int getSupportApiLevel() {
    return -1;
  }

  public boolean registerApp() {
    WeiboSdkLog.log(TAG, "registerApp: weibo client is not installed");
    return false;
  }

  public boolean sendRequest(Activity activity, WeiboSingleShareRequest request) {
    WeiboSdkLog.log(TAG, "sendRequest: weibo client is not installed");
    return false;
  }

  public boolean sendRequest(Activity activity, WeiboMultiShareRequest request) {
    WeiboSdkLog.log(TAG, "sendRequest: weibo client is not installed");
    return false;
  }

  /** No intent carries a share result, as no client can send one. */
  public boolean handleResponse(Intent intent, WeiboShareResponseListener listener) {
    return false;
  }
}
