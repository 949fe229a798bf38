/*
 * Part of the stand-in backend (see StandInBackend): JSON field access and the date/time handling
 * shared by the endpoints. Times from the app come in several layouts ("yyyyMMdd", "yyyy-MM-dd",
 * "yyyy-MM-dd HH:mm[:ss]", "yyyyMMddHHmmssSSS"); they are compared by their digits.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

final class J {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private J() {
    }

    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k, int def) {
        return (int) d(o, k, def);
    }

    static long l(JsonObject o, String k, long def) {
        return (long) d(o, k, def);
    }

    static double d(JsonObject o, String k, double def) {
        String v = s(o, k);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JsonArray a(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static JsonObject o(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    static List<String> strings(JsonArray a) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : a) {
            if (!e.isJsonNull()) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonObject()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** Builds an object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) {
            o.remove(k);
        } else {
            o.add(k, tree(v));
        }
    }

    static JsonElement tree(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(tree(x));
            }
            return a;
        }
        return StandInBackend.GSON.toJsonTree(v);
    }

    /** Copies the non-null fields of src over dst, merging nested objects. */
    static void merge(JsonObject dst, JsonObject src) {
        for (String k : src.keySet()) {
            JsonElement v = src.get(k);
            if (v.isJsonNull()) {
                continue;
            }
            if (v.isJsonObject() && dst.has(k) && dst.get(k).isJsonObject()) {
                merge(dst.getAsJsonObject(k), v.getAsJsonObject());
            } else {
                dst.add(k, v.deepCopy());
            }
        }
    }

    // ---- time ----

    static String digits(String t) {
        return t == null ? "" : t.replaceAll("[^0-9]", "");
    }

    /** The day (yyyyMMdd) of a date or time, or null. */
    static String day(String t) {
        String d = digits(t);
        return d.length() >= 8 ? d.substring(0, 8) : null;
    }

    private static String pad(String d, int len, char c) {
        StringBuilder b = new StringBuilder(d.length() > len ? d.substring(0, len) : d);
        while (b.length() < len) {
            b.append(c);
        }
        return b.toString();
    }

    /** Whether time t lies in [start, end]; a bound that is null or empty is open. */
    static boolean inRange(String t, String start, String end) {
        String key = pad(digits(t), 14, '0');
        String lo = digits(start);
        String hi = digits(end);
        return (lo.isEmpty() || key.compareTo(pad(lo, 14, '0')) >= 0)
                && (hi.isEmpty() || key.compareTo(pad(hi, 14, '9')) <= 0);
    }

    /** Milliseconds of a time given as yyyyMMdd[HHmm[ss]] digits in any layout; 0 when unreadable. */
    static long millis(String t) {
        String d = pad(digits(t), 14, '0');
        try {
            LocalDateTime dt = LocalDateTime.of(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)),
                    Integer.parseInt(d.substring(6, 8)), Integer.parseInt(d.substring(8, 10)),
                    Integer.parseInt(d.substring(10, 12)), Integer.parseInt(d.substring(12, 14)));
            return dt.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The days (yyyyMMdd) from start to end inclusive; at most 400. */
    static List<String> days(String start, String end) {
        List<String> list = new ArrayList<>();
        String s = day(start);
        String e = day(end);
        if (s == null) {
            return list;
        }
        if (e == null) {
            e = s;
        }
        LocalDate d = LocalDate.parse(s, DAY);
        LocalDate last = LocalDate.parse(e, DAY);
        while (!d.isAfter(last) && list.size() < 400) {
            list.add(d.format(DAY));
            d = d.plusDays(1);
        }
        return list;
    }

    /** Writes day (yyyyMMdd) in the layout of sample ("yyyy-MM-dd" when the sample has dashes). */
    static String dayLike(String day, String sample) {
        if (sample != null && sample.contains("-")) {
            return day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6, 8);
        }
        return day;
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    /** today + offset days, as yyyyMMdd */
    static String dayOffset(int offset) {
        return LocalDate.now().plusDays(offset).format(DAY);
    }

    static int daysBetween(String fromDay, String toDay) {
        return (int) (LocalDate.parse(toDay, DAY).toEpochDay() - LocalDate.parse(fromDay, DAY).toEpochDay());
    }

    static String plusDays(String day, int n) {
        return LocalDate.parse(day, DAY).plusDays(n).format(DAY);
    }

    /** The server's time stamp layout, yyyyMMddHHmmssSSS. */
    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }
}
