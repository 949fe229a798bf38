package unnamed;

import com.sina.weibo.sdk.api.WebpageObject;

/**
 * 微博单消息：只带一个网页对象
 */
public final class WeiboSingleContent {
  public WebpageObject mediaObject;
}
