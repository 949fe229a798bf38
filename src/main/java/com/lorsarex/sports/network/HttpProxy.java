package com.lorsarex.sports.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 服务器接口代理：{@code HttpProxy.getProxy(IUser.class).login(req)}。
 *
 * 协议：POST {base}/api/{接口名}/{方法名}?token={token}，请求体为唯一参数的 JSON（无参数时为 {}），
 * 应答为 {"code":"0","msg":"...","data":...}；code 不为 "0" 时抛出 ExecWithErrorCode(code, msg)。
 * 文件上传（syncHttpRequest）发往 {base} + 原地址的路径和参数，请求体为文件内容。
 *
 * 服务器地址是一项设置：setBaseUrl()，或系统属性 sports.server，缺省为本机 http://127.0.0.1:8090。
 */
public final class HttpProxy {

    /** 系统属性：服务器地址 */
    public static final String PROPERTY_BASE_URL = "sports.server";

    /** 缺省服务器地址（本机） */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8090";

    private static final int CONNECT_TIMEOUT = 15000;

    private static final int READ_TIMEOUT = 30000;

    private static final Gson gson = new Gson();

    private static volatile String baseUrl;

    private HttpProxy() {
    }

    /** 设置服务器地址，null 恢复为系统属性或缺省地址 */
    public static void setBaseUrl(String url) {
        baseUrl = url == null ? null : trimSlash(url);
    }

    public static String getBaseUrl() {
        String url = baseUrl;
        if (url == null) {
            url = trimSlash(System.getProperty(PROPERTY_BASE_URL, DEFAULT_BASE_URL));
        }
        return url;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getProxy(final Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] { api }, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return api.getName() + "@" + getBaseUrl();
                    }
                }
                String body = (args == null || args.length == 0 || args[0] == null) ? "{}" : gson.toJson(args[0]);
                String url = getBaseUrl() + "/api/" + api.getSimpleName() + "/" + method.getName() + tokenQuery();
                JsonElement data = post(url, "application/json; charset=utf-8",
                        body.getBytes(StandardCharsets.UTF_8));
                if (method.getReturnType() == void.class || data == null || data.isJsonNull()) {
                    return null;
                }
                return gson.fromJson(data, method.getGenericReturnType());
            }
        });
    }

    /**
     * 上传本地文件。url 的主机部分换成服务器地址，路径和参数不变；respClass 为 null 时不解析应答。
     */
    public static Object syncHttpRequest(String url, String localFilePath, Class<?> respClass) throws Exception {
        String pathAndQuery = url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
        byte[] content;
        try (InputStream in = new FileInputStream(localFilePath)) {
            content = readAll(in);
        }
        JsonElement data = post(getBaseUrl() + pathAndQuery, "application/octet-stream", content);
        if (respClass == null || data == null || data.isJsonNull()) {
            return null;
        }
        return gson.fromJson(data, respClass);
    }

    private static String tokenQuery() throws IOException {
        String token = SportApplication.getInstance() != null ? SportApplication.getToken() : null;
        return token == null ? "" : "?token=" + URLEncoder.encode(token, "UTF-8");
    }

    /** 发送请求并拆开应答信封，返回 data */
    private static JsonElement post(String url, String contentType, byte[] body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            JsonObject reply;
            try {
                reply = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new IOException("HTTP " + status + " " + url + ": " + text);
            }
            String code = reply.has("code") && !reply.get("code").isJsonNull() ? reply.get("code").getAsString() : null;
            if (!"0".equals(code)) {
                String msg = reply.has("msg") && !reply.get("msg").isJsonNull() ? reply.get("msg").getAsString() : null;
                throw new ExecWithErrorCode(code == null ? String.valueOf(status) : code, msg);
            }
            return reply.get("data");
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
