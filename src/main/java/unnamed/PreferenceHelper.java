package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 偏好设置工具（应用默认 SharedPreferences）。
 * <p>
 * 所有方法都是静态的，也可以通过 getInstance() 调用。对象经 Java 序列化后以 Base64 字符串保存，
 * 所以 getString 也能看到它们；保存 null 即删除该键。读取时数值类型互相兼容（int 与 long），
 * 字符串形式的数字和布尔值也能读出。
 */
public final class PreferenceHelper {

    private static final String TAG = "PreferenceHelper";

    private static final PreferenceHelper instance = new PreferenceHelper();

    private PreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        return instance;
    }

    /** 兼容旧调用：SharedPreferences 随用随取，无需初始化. */
    public static void init() {
    }

    public static void load() {
    }

    public static void beginEdit() {
    }

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.appContext();
        return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static Object raw(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getAll().get(key);
    }

    // ---- 读取 ----

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        Object value = raw(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object value = raw(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return defValue;
    }

    public static int getInt(String key, int defValue) {
        return (int) getLong(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        Object value = raw(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    /**
     * 读取 putObject 保存的对象.
     *
     * @return 对象，没有或无法还原时为 null
     */
    public static Object getObject(String key) {
        String text = getString(key, null);
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e, "getObject " + key);
            return null;
        }
    }

    public static Object readObject(String key) { return getObject(key); }

    // ---- 写入 ----

    private static void commit(String key, Object value) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            Logger.warn(TAG, "no context, " + key + " not saved");
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    public static void put(String key, String value) { commit(key, value); }

    public static void put(String key, boolean value) { commit(key, value); }

    public static void put(String key, int value) { commit(key, value); }

    public static void put(String key, long value) { commit(key, value); }

    public static void putString(String key, String value) { put(key, value); }

    public static void putBoolean(String key, boolean value) { put(key, value); }

    public static void putInt(String key, int value) { put(key, value); }

    public static void putLong(String key, long value) { put(key, value); }

    public static void storePreferenceValue(String key, String value) { put(key, value); }

    /**
     * 保存对象（须可序列化），null 删除该键.
     */
    public static void putObject(String key, Object value) {
        if (value == null) {
            commit(key, null);
            return;
        }
        if (!(value instanceof Serializable)) {
            Logger.warn(TAG, "putObject " + key + ": " + value.getClass().getName() + " is not Serializable");
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            commit(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            Logger.error(TAG, e, "putObject " + key);
        }
    }

    public static void save(String key, Object value) { putObject(key, value); }

    public static void putValue(String key, Object value) { putObject(key, value); }
}
