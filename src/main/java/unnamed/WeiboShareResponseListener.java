package unnamed;

/**
 * 微博分享结果的监听
 */
public interface WeiboShareResponseListener {
  void onShareResponse(WeiboShareResponse response);
}
