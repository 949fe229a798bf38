package unnamed;

/**
 * 提供全局共用的异步HTTP客户端 (用于第三方开放平台的接口, 如微信授权)
 */
public final class HttpClientProvider {

    private static HttpClient2 client;

    private HttpClientProvider() {
    }

    public static synchronized HttpClient2 getClient() {
        if (client == null) {
            client = new HttpClient2();
        }
        return client;
    }
}
