/*
 * Part of the stand-in backend (see StandInBackend): the accounts, sessions, sent codes, uploaded
 * files and each user's data, all in memory. Every call runs while holding this object's lock.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class Store {

    /** One registered user and everything the server keeps for them. */
    static final class Account {
        final String userID;
        String mobile;
        String email;
        /** the password as registered (the app sends it encoded by PasswordEncoder) */
        String password;
        /** appType:openID of a third-party login */
        String thirdKey;
        /** the User fields (without token and password) */
        final JsonObject profile = new JsonObject();
        /** comments and praises received (UserCmt) */
        final List<JsonObject> cmts = new ArrayList<>();
        /** messages for this user (UserMsg) */
        final List<JsonObject> msgs = new ArrayList<>();
        /** uploaded address book: mobiles */
        final List<String> addressBook = new ArrayList<>();
        String addressBookTime;
        /** SportMinData by start time, ExerciseDeviceMinData by time, SleepData by start time */
        final TreeMap<String, JsonObject> minData = new TreeMap<>();
        final TreeMap<String, JsonObject> deviceMin = new TreeMap<>();
        final TreeMap<String, JsonObject> sleep = new TreeMap<>();
        /** exercise records (ExerciseRecord) and heart-rate checks (HealthExaminationData) by id */
        final Map<String, JsonObject> records = new LinkedHashMap<>();
        final Map<String, JsonObject> heart = new LinkedHashMap<>();
        /** bound devices and third-party apps (DeviceApp) by device code or app bind id */
        final Map<String, JsonObject> deviceApps = new LinkedHashMap<>();
        String defaultDeviceAppType = "0000";
        /** adopted programs (MyExcerciseProgram) by id */
        final Map<String, JsonObject> myPrograms = new LinkedHashMap<>();

        Account(String userID) {
            this.userID = userID;
        }

        String nickName() {
            return J.s(profile, "nickName");
        }
    }

    /** An uploaded file. */
    static final class FileEntry {
        final String id;
        final byte[] bytes;
        final Map<String, String> query;

        FileEntry(String id, byte[] bytes, Map<String, String> query) {
            this.id = id;
            this.bytes = bytes;
            this.query = query;
        }
    }

    final String baseUrl;
    final Map<String, Account> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, FileEntry> files = new HashMap<>();
    /** The newest firmware per device app type: DeviceVersionResp fields, the image in files. */
    final Map<String, JsonObject> firmware = new HashMap<>();
    final List<FileEntry> logs = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long seq = 10000;

    /** set by GroupApi: uploads of group pictures land there */
    GroupApi groups;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    String newId() {
        return String.valueOf(++seq);
    }

    String newToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.userID);
        return token;
    }

    Account userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    Account user(String userID) {
        return userID == null ? null : users.get(userID);
    }

    /** The account whose mobile or email is the given account name. */
    Account byAccount(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (Account a : users.values()) {
            if (account.equalsIgnoreCase(a.mobile) || account.equalsIgnoreCase(a.email)) {
                return a;
            }
        }
        return null;
    }

    // ---- the SMS / mail outbox ----

    /** "Sends" text to an account: kept as the last message for it and printed. */
    void send(String account, String code) {
        outbox.put(account, code);
        System.out.println("stand-in backend: to " + account + ": " + code);
    }

    String outbox(String account) {
        return outbox.get(account);
    }

    String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    // ---- passwords ----

    /** MD5 hex of the UTF-8 text: how the app's PasswordEncoder encodes passwords. */
    static String encode(String raw) {
        return md5Hex(raw.getBytes(StandardCharsets.UTF_8));
    }

    /** MD5 of the bytes as lower-case hex. */
    static String md5Hex(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app sends the password raw on some paths and encoded on others: both are accepted. */
    static boolean passwordMatches(Account a, String sent) {
        return sent != null && a.password != null
                && (sent.equals(a.password) || encode(sent).equalsIgnoreCase(a.password));
    }

    // ---- views of a user ----

    /** UserEX of a user */
    JsonObject userEX(Account a) {
        JsonObject ex = J.o(a.profile, "userEX");
        JsonObject copy = ex == null ? new JsonObject() : ex.deepCopy();
        J.put(copy, "userID", a.userID);
        J.put(copy, "nickName", a.nickName());
        return copy;
    }

    /** UserLite of a user */
    JsonObject userLite(Account a) {
        JsonObject o = J.obj("userID", a.userID, "nickName", a.nickName(), "mobile", a.mobile, "email", a.email);
        for (String k : new String[] { "birthday", "sex", "city", "identity", "resume", "address", "createtime" }) {
            J.put(o, k, J.s(a.profile, k));
        }
        J.put(o, "userEX", userEX(a));
        J.put(o, "userHealthInfo", J.o(a.profile, "userHealthInfo"));
        return o;
    }

    /** The full User, with the given session token and the bound devices */
    JsonObject userJson(Account a, String token) {
        JsonObject u = a.profile.deepCopy();
        J.put(u, "userID", a.userID);
        J.put(u, "mobile", a.mobile);
        J.put(u, "email", a.email);
        J.put(u, "token", token);
        J.put(u, "userEX", userEX(a));
        JsonArray devices = new JsonArray();
        for (JsonObject app : a.deviceApps.values()) {
            JsonObject device = J.o(app, "device");
            if (device != null) {
                devices.add(device);
            }
        }
        J.put(u, "deviceList", devices);
        return u;
    }

    /** Adds a message (UserMsg) for receiver about sender's action. */
    JsonObject addMsg(Account receiver, int msgType, Account sender, Object... fields) {
        if (receiver == null || (sender != null && receiver == sender)) {
            return null;
        }
        JsonObject m = J.obj("id", newId(), "msgType", msgType, "receiver", receiver.userID, "isRead", 0,
                "createTime", J.now());
        if (sender != null) {
            J.put(m, "sender", sender.userID);
            J.put(m, "senderUserLite", userLite(sender));
        }
        for (int i = 0; i + 1 < fields.length; i += 2) {
            J.put(m, (String) fields[i], fields[i + 1]);
        }
        receiver.msgs.add(m);
        return m;
    }

    // ---- files ----

    /**
     * Stores an uploaded file and answers UploadPicResp with URLs on this server. fileType
     * userHeadPic sets the caller's head picture, groupPic{groupID} the group's picture, and
     * exerciseRecordId the record's track picture.
     */
    JsonObject upload(Map<String, String> query, byte[] bytes) {
        Account a = userByToken(query.get("token"));
        if (a == null) {
            throw new ApiError(ApiError.NOT_LOGGED_IN, "Not logged in or session expired");
        }
        if (bytes.length == 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "empty file");
        }
        FileEntry f = new FileEntry(newId(), bytes, query);
        files.put(f.id, f);
        String url = baseUrl + "/file/" + f.id;
        String type = query.get("fileType");
        if ("userHeadPic".equals(type)) {
            JsonObject ex = J.o(a.profile, "userEX");
            if (ex == null) {
                ex = new JsonObject();
                a.profile.add("userEX", ex);
            }
            J.put(ex, "headPicUrl", url);
            J.put(ex, "smallHeadPicUrl", url);
        } else if (type != null && type.startsWith("groupPic") && groups != null) {
            groups.setPicture(a, type.substring("groupPic".length()), url);
        }
        String recordId = query.get("exerciseRecordId");
        if (recordId != null && a.records.containsKey(recordId)) {
            J.put(a.records.get(recordId), "trackPicURL", url);
        }
        return J.obj("url", url, "smallUrl", url, "url_40_40", url, "url_200_200", url);
    }

    /** The operator publishes a firmware image as the newest for a device app type. */
    void publishFirmware(String deviceAppType, String version, byte[] image, String notes) {
        FileEntry f = new FileEntry(newId(), image, new HashMap<String, String>());
        files.put(f.id, f);
        String hash = md5Hex(image);
        firmware.put(deviceAppType, J.obj("id", f.id, "deviceapptype", deviceAppType, "version", version,
                "url", baseUrl + "/file/" + f.id, "hash", hash, "createtime", J.now(), "clientdesc_zh", notes,
                "clientdesc_en", notes, "clientdesc_tw", notes));
    }

    /** Keeps an uploaded log file (crash logs, statistics). */
    void uploadLog(Map<String, String> query, byte[] bytes) {
        logs.add(new FileEntry(newId(), bytes, query));
    }
}
