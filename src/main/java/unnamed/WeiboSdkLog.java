package unnamed;

import android.util.Log;

/**
 * 微博分享的日志
 */
public final class WeiboSdkLog {

  private WeiboSdkLog() {
  }

  public static void log(String tag, String msg) {
    Log.w(tag, msg);
  }
}
