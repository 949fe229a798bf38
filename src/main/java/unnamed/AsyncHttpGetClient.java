package unnamed;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 异步HTTP客户端 (android-async-http), 回调在发起请求的线程(主线程)上执行
 */
public final class AsyncHttpGetClient {

    private final AsyncHttpClient client = new AsyncHttpClient();

    AsyncHttpGetClient() {
        client.setTimeout(15 * 1000);
    }

    /**
     * GET 请求
     *
     * @param url      地址
     * @param params   请求参数
     * @param callback 结果回调
     */
    public final void request(String url, RequestParams params, AsyncHttpResponseHandler callback) {
        client.get(url, params, callback);
    }
}
