package unnamed;

/**
 * 发送单消息到微博的请求
 */
public final class WeiboSingleShareRequest {
  public String transaction;
  public WeiboSingleContent message;
}
