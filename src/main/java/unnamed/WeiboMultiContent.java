package unnamed;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;

/**
 * 微博多消息：图片加网页对象
 */
public final class WeiboMultiContent {
  public ImageObject imageObject;
  public WebpageObject mediaObject;
}
