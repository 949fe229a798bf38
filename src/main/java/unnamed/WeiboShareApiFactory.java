package unnamed;

import android.content.Context;

/**
 * 创建微博分享接口
 */
public final class WeiboShareApiFactory {

  private WeiboShareApiFactory() {
  }

  public static WeiboShareApi createApi(Context context, String appKey) {
    return new WeiboShareApi(context.getApplicationContext(), appKey);
  }
}
