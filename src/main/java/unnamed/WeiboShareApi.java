package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 微博分享接口：向已安装的微博客户端注册、发送分享消息，并解析客户端返回的结果
 */
public final class WeiboShareApi {

  private static final String TAG = "WeiboShareApi";
  private static final String WEIBO_PACKAGE = "com.sina.weibo";
  private static final String API_LEVEL_KEY = "com.sina.weibo.sdk.ApiLevel";
  private static final String RESP_CODE_KEY = "_weibo_resp_errcode";
  private static final String RESP_MSG_KEY = "_weibo_resp_errstr";

  private final Context context;
  private final String appKey;

  WeiboShareApi(Context context, String appKey) {
    this.context = context;
    this.appKey = appKey;
  }

  /**
   * 微博客户端支持的API版本（客户端清单里的元数据），未安装时为-1
   */
  public int getSupportApiLevel() {
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(WEIBO_PACKAGE,
          PackageManager.GET_META_DATA);
      Bundle meta = info.metaData;
      return meta == null ? 0 : meta.getInt(API_LEVEL_KEY, 0);
    } catch (PackageManager.NameNotFoundException e) {
      return -1;
    }
  }

  /**
   * 向微博客户端注册本应用，客户端未安装时返回false
   */
  public boolean registerApp() {
    if (getSupportApiLevel() < 0) {
      WeiboSdkLog.log(TAG, "registerApp: weibo client is not installed");
      return false;
    }
    Intent intent = new Intent("com.sina.weibo.sdk.Intent.ACTION_WEIBO_REGISTER");
    intent.setPackage(WEIBO_PACKAGE);
    intent.putExtra("_weibo_appPackage", context.getPackageName());
    intent.putExtra("_weibo_appKey", appKey);
    context.sendBroadcast(intent);
    return true;
  }

  public boolean sendRequest(Activity activity, WeiboSingleShareRequest request) {
    Bundle content = new Bundle();
    putWebpage(content, request.message == null ? null : request.message.mediaObject);
    return send(activity, request.transaction, content);
  }

  public boolean sendRequest(Activity activity, WeiboMultiShareRequest request) {
    Bundle content = new Bundle();
    if (request.message != null) {
      putWebpage(content, request.message.mediaObject);
      if (request.message.imageObject != null) {
        content.putByteArray("_weibo_message_image", request.message.imageObject.imageData);
      }
    }
    return send(activity, request.transaction, content);
  }

  /**
   * 解析微博客户端回到本页面时带回的结果，不是分享结果的intent返回false
   */
  public boolean handleResponse(Intent intent, WeiboShareResponseListener listener) {
    if (intent == null || !intent.hasExtra(RESP_CODE_KEY) || listener == null) {
      return false;
    }
    listener.onShareResponse(new WeiboShareResponse(intent.getIntExtra(RESP_CODE_KEY, 2),
        intent.getStringExtra(RESP_MSG_KEY)));
    return true;
  }

  private static void putWebpage(Bundle content, com.sina.weibo.sdk.api.WebpageObject page) {
    if (page == null) {
      return;
    }
    content.putString("_weibo_message_media_url", page.a);
    content.putString("_weibo_message_media_identify", page.c);
    content.putString("_weibo_message_media_title", page.d);
    content.putString("_weibo_message_media_desc", page.e);
    content.putByteArray("_weibo_message_media_thumb", page.f);
    content.putString("_weibo_message_text", page.g);
  }

  private boolean send(Activity activity, String transaction, Bundle content) {
    if (getSupportApiLevel() < 0) {
      WeiboSdkLog.log(TAG, "sendRequest: weibo client is not installed");
      return false;
    }
    Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY");
    intent.setPackage(WEIBO_PACKAGE);
    intent.putExtras(content);
    intent.putExtra("_weibo_transaction", TextUtils.isEmpty(transaction)
        ? String.valueOf(System.currentTimeMillis()) : transaction);
    intent.putExtra("_weibo_appPackage", activity.getPackageName());
    intent.putExtra("_weibo_appKey", appKey);
    try {
      activity.startActivity(intent);
      return true;
    } catch (Exception e) {
      WeiboSdkLog.log(TAG, "sendRequest failed: " + e);
      return false;
    }
  }
}
