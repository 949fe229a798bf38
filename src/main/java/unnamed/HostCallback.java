package unnamed;

/**
 * 首页Fragment回调宿主Activity的接口
 */
public interface HostCallback {

    /**
     * 用户认证失败(令牌失效), 宿主需要注销并回到登录页
     */
    void onAuthFailed();
}
