/*
 * Stand-in for the app's backend server, which cannot be reached here: the HTTP API behind the
 * interfaces com.lorsarex.sports.network.I* (IUser, IExerciseAndSleep, IHealthExamination,
 * IAchievement, IExcerciseProgram, IGroup, IUserRP, iDevice, IClientVersion, IEnvironment) and the
 * file-upload hosts. Plain Java (com.sun.net.httpserver), all state in memory.
 *
 * Wire protocol (the one HttpProxy speaks):
 *   POST /api/{Interface}/{method}?token=T   body = the single argument as JSON ({} when none)
 *        reply {"code":"0","msg":"success","data":...}; any other code is an error
 *   POST .../file/upload?token=T&fileType=...  or  ...&exerciseRecordId=...   body = file bytes
 *        reply data = UploadPicResp {url, smallUrl, url_40_40, url_200_200}
 *   POST .../file/uploadLog?userKey=...&type=0|1   body = log file bytes (kept, no reply data)
 *   GET  /file/{id}   the bytes of an uploaded file
 *
 * Start alone:  java -cp target/classes:<gson jar> standin.backend.StandInBackend [port]
 *   -Dstandin.firmware=TYPE,VERSION,FILE publishes FILE as the newest firmware of a device app type
 *   (as publishFirmware does)
 * In-process:   int port = StandInBackend.start(0); ... StandInBackend.stop();
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

public final class StandInBackend {

    /** The port the app's default server address (HttpProxy.DEFAULT_BASE_URL) points at. */
    public static final int DEFAULT_PORT = 8090;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static StandInBackend running;

    private final HttpServer server;
    private final ExecutorService executor;
    final Store store;
    private final Map<String, Object> apis = new HashMap<>();

    private StandInBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort());
        SportApi sport = new SportApi(store);
        UserApi user = new UserApi(store, sport);
        MiscApi misc = new MiscApi(store);
        apis.put("IUser", user);
        apis.put("IClientVersion", misc);
        apis.put("IEnvironment", misc);
        apis.put("IExerciseAndSleep", sport);
        apis.put("IHealthExamination", sport);
        apis.put("IAchievement", sport);
        apis.put("IExcerciseProgram", new ProgramApi(store, sport));
        GroupApi group = new GroupApi(store, sport);
        apis.put("IGroup", group);
        apis.put("IUserRP", group);
        apis.put("iDevice", new DeviceApi(store));
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        String firmware = System.getProperty("standin.firmware");
        if (firmware != null) {
            String[] p = firmware.split(",", 3);
            store.publishFirmware(p[0], p[1], java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(p[2])), null);
        }
    }

    /** Starts the backend on 127.0.0.1:port (0 = a free port) and returns the port it listens on. */
    public static synchronized int start(int port) throws IOException {
        stop();
        running = new StandInBackend(port);
        running.server.start();
        return running.server.getAddress().getPort();
    }

    /** Stops the backend and drops all its state. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /**
     * The stand-in's SMS/mail outbox: the last verification code (or reset password) it sent to
     * an account, or null.
     */
    public static synchronized String sentCode(String account) {
        return running == null ? null : running.store.outbox(account);
    }

    /**
     * The operator's publishing of a firmware image: getDeviceVersion then offers it as the newest
     * version of the device app type, its bytes at the url it answers.
     */
    public static synchronized void publishFirmware(String deviceAppType, String version, byte[] image, String notes) {
        synchronized (running.store) {
            running.store.publishFirmware(deviceAppType, version, image, notes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        port = start(port);
        System.out.println("stand-in backend listening on http://127.0.0.1:" + port);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/file/")) {
                Store.FileEntry file;
                synchronized (store) {
                    file = store.files.get(path.substring("/file/".length()));
                }
                if (file == null) {
                    throw new ApiError("4001000404", "no such file");
                }
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, file.bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(file.bytes);
                }
                return;
            }
            Object result;
            synchronized (store) {
                if (path.endsWith("/file/upload")) {
                    result = store.upload(query, body);
                } else if (path.endsWith("/file/uploadLog")) {
                    store.uploadLog(query, body);
                    result = null;
                } else if (path.startsWith("/api/") && path.split("/").length == 4) {
                    String[] parts = path.split("/");
                    result = call(parts[2], parts[3], query.get("token"), body);
                } else {
                    throw new ApiError("4001000404", "no such endpoint: " + path);
                }
            }
            reply.addProperty("code", "0");
            reply.addProperty("msg", "success");
            reply.add("data", result == null ? JsonNull.INSTANCE
                    : result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        } catch (ApiError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply.addProperty("code", "4001000500");
            reply.addProperty("msg", String.valueOf(e));
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Runs one API call: the api object's method of the same name taking a Call. */
    private Object call(String iface, String method, String token, byte[] body) {
        Object api = apis.get(iface);
        Method m = null;
        if (api != null) {
            try {
                m = api.getClass().getDeclaredMethod(method, Call.class);
            } catch (NoSuchMethodException e) {
                m = null;
            }
        }
        if (m == null) {
            throw new ApiError("4001000404", "no such method: " + iface + "." + method);
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonElement json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        JsonObject arg = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        Call c = new Call(arg, store.userByToken(token), token);
        try {
            m.setAccessible(true);
            return m.invoke(api, c);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            throw new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
