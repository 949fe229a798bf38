/*
 * Part of the stand-in backend (see StandInBackend): IClientVersion and IEnvironment. The weather
 * and the city of an IP come from outside the product; they are answered plainly.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class MiscApi {

    private final Store store;

    MiscApi(Store store) {
        this.store = store;
    }

    /** Version{serialNum, appType} -> the same version, no newer one: link null. */
    Object getVersion(Call c) {
        return J.obj("serialNum", c.s("serialNum"), "appType", c.s("appType"), "version", c.s("serialNum"));
    }

    /**
     * SynUpdateDataReq{timestamp} -> SynUpdateDataRes{timestamp, synUpdateDataList: per day the data
     * types ("001" sport minutes, "003" sleep, "004" device minutes, "002" records, "011" heart rate)
     * stored for the caller}.
     */
    Object synUpdateData(Call c) {
        Store.Account me = c.me();
        java.util.TreeMap<String, java.util.TreeSet<String>> types = new java.util.TreeMap<>();
        for (String k : me.minData.keySet()) {
            types.computeIfAbsent(k.substring(0, 8), x -> new java.util.TreeSet<>()).add("001");
        }
        for (String k : me.sleep.keySet()) {
            types.computeIfAbsent(k.substring(0, 8), x -> new java.util.TreeSet<>()).add("003");
        }
        for (String k : me.deviceMin.keySet()) {
            types.computeIfAbsent(k.substring(0, 8), x -> new java.util.TreeSet<>()).add("004");
        }
        for (JsonObject r : me.records.values()) {
            String d = J.day(J.s(r, "startTime"));
            if (d != null) {
                types.computeIfAbsent(d, x -> new java.util.TreeSet<>()).add("002");
            }
        }
        for (JsonObject h : me.heart.values()) {
            String d = J.day(J.s(h, "checkTime"));
            if (d != null) {
                types.computeIfAbsent(d, x -> new java.util.TreeSet<>()).add("011");
            }
        }
        String now = J.now();
        JsonArray list = new JsonArray();
        for (java.util.Map.Entry<String, java.util.TreeSet<String>> e : types.entrySet()) {
            if (c.s("timestamp") != null && e.getKey().compareTo(J.day(c.s("timestamp")) == null ? ""
                    : J.day(c.s("timestamp"))) < 0) {
                continue;
            }
            JsonArray dataTypes = new JsonArray();
            for (String t : e.getValue()) {
                dataTypes.add(J.obj("dataType", t, "lastUpdateTime", now));
            }
            list.add(J.obj("date", e.getKey(), "dataTypeList", dataTypes));
        }
        return J.obj("timestamp", now, "synUpdateDataList", list);
    }

    /** The city answered for any IP: system property standin.city, default 北京. */
    static String city() {
        return System.getProperty("standin.city", "北京");
    }

    /** -> the city of the caller's IP (a plain answer: there is no IP database here) */
    Object ip(Call c) {
        return city();
    }

    /**
     * WeatherReq{city, lang} -> WeatherResp{weather}: a plain answer (there is no weather source
     * here): today, clear, 20℃, no PM2.5 value (pm25Index 0).
     */
    Object weather(Call c) {
        String city = c.s("city") != null && !c.s("city").isEmpty() ? c.s("city") : city();
        JsonArray days = new JsonArray();
        days.add(J.obj("date", J.today(), "weather", "晴", "temperature", "20℃", "currentTemp", "20℃", "wind",
                "微风", "humidity", "50", "visibility", "10"));
        JsonObject weather = J.obj("date", J.today(), "currentCity", city, "pm25Index", 0, "weatherList", days,
                "indexList", new JsonArray());
        return J.obj("weather", weather);
    }
}
