package unnamed;

/**
 * 发送多消息到微博的请求
 */
public final class WeiboMultiShareRequest {
  public String transaction;
  public WeiboMultiContent message;
}
