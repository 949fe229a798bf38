package unnamed;

/**
 * 微博客户端返回的分享结果：0 成功，1 取消，2 失败
 */
public final class WeiboShareResponse {
  public final int statusCode;
  public final String errorMessage;

  public WeiboShareResponse(int statusCode, String errorMessage) {
    this.statusCode = statusCode;
    this.errorMessage = errorMessage;
  }
}
