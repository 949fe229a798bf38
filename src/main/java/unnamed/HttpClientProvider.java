package unnamed;

/**
 * 提供全局共用的异步HTTP客户端 (用于第三方开放平台的接口, 如微信授权)
 */
public final class HttpClientProvider {

    private static AsyncHttpGetClient client;

    private HttpClientProvider() {
    }

    public static synchronized AsyncHttpGetClient getClient() {
        if (client == null) {
            client = new AsyncHttpGetClient();
        }
        return client;
    }
}
