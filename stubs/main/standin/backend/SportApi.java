/*
 * Part of the stand-in backend (see StandInBackend): IExerciseAndSleep, IHealthExamination and
 * IAchievement — the minute, sleep, record and heart-rate data each user uploads, the day
 * summaries and queries answered from it, and the rankings computed from the stored steps.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SportApi {

    /** deviceAppType of the phone itself */
    static final String PHONE_APP_TYPE = "0000";

    private final Store store;

    SportApi(Store store) {
        this.store = store;
    }

    // =============================== IExerciseAndSleep ===============================

    /** SynSportDataReq{exerciseDataList: SportMinData, programId, eIndex, immediately} -> "" */
    Object addExerciseData(Call c) {
        Store.Account me = c.me();
        for (JsonObject row : J.objects(c.a("exerciseDataList"))) {
            JsonObject r = row.deepCopy();
            tag(r, c);
            J.put(r, "userID", me.userID);
            J.put(r, "isSend", 1);
            me.minData.put(J.digits(J.s(r, "startTime")) + "|" + nz(J.s(r, "deviceCode")), r);
        }
        return "";
    }

    /** AddExerciseDeviceMinReq{deviceMinList: ExerciseDeviceMinData, programId, eIndex, immediately} -> "" */
    Object addExerciseDeviceMin(Call c) {
        Store.Account me = c.me();
        for (JsonObject row : J.objects(c.a("deviceMinList"))) {
            JsonObject r = row.deepCopy();
            tag(r, c);
            J.put(r, "userID", me.userID);
            J.put(r, "isSend", 1);
            String key = J.digits(J.s(r, "time")) + "|" + nz(J.s(r, "deviceCode"));
            if (J.s(r, "id") == null) {
                JsonObject old = me.deviceMin.get(key);
                J.put(r, "id", old != null ? J.s(old, "id") : store.newId());
            }
            me.deviceMin.put(key, r);
        }
        return "";
    }

    /** GetExerciseDeviceMinReq{startTime,endTime} -> {deviceMinList} */
    Object getExerciseDeviceMin(Call c) {
        Store.Account me = c.me();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : me.deviceMin.values()) {
            if (J.inRange(J.s(r, "time"), c.s("startTime"), c.s("endTime"))) {
                list.add(r);
            }
        }
        return J.obj("deviceMinList", list);
    }

    /** SportDataListReq{startDate,endDate} -> {exerciseDataWrapers: {exerciseDataInDay, exerciseDataList}} per day with data */
    Object getExerciseDataList(Call c) {
        Store.Account me = c.me();
        JsonArray wrappers = new JsonArray();
        for (String day : J.days(c.s("startDate"), c.s("endDate"))) {
            List<JsonObject> rows = minRows(me, day);
            if (!rows.isEmpty()) {
                wrappers.add(J.obj("exerciseDataInDay", daySummary(me, day, c.s("startDate")), "exerciseDataList", rows));
            }
        }
        return J.obj("exerciseDataWrapers", wrappers);
    }

    /** SynSleepDataReq{sleepDataList: SleepData} -> "" */
    Object addSleepData(Call c) {
        Store.Account me = c.me();
        for (JsonObject row : J.objects(c.a("sleepDataList"))) {
            JsonObject r = row.deepCopy();
            J.put(r, "userID", me.userID);
            J.put(r, "isSend", 1);
            me.sleep.put(J.digits(J.s(r, "startTime")) + "|" + nz(J.s(r, "deviceCode")), r);
        }
        return "";
    }

    /** SleepDataListReq{startDate,endDate} -> {sleepDataWrapers: {sleepDataInDay, sleepDataList: sections}} per day with sleep */
    Object getSleepNatureDataList(Call c) {
        Store.Account me = c.me();
        JsonArray wrappers = new JsonArray();
        for (String day : J.days(c.s("startDate"), c.s("endDate"))) {
            List<JsonObject> rows = sleepRows(me, day);
            if (rows.isEmpty()) {
                continue;
            }
            JsonArray sections = new JsonArray();
            for (List<JsonObject> section : sections(rows)) {
                sections.add(J.obj("sleepSectionDataInSum", sleepSummary(me, day, section, c.s("startDate")),
                        "sleepSectionDataList", section));
            }
            wrappers.add(J.obj("sleepDataInDay", sleepSummary(me, day, rows, c.s("startDate")), "sleepDataList", sections));
        }
        return J.obj("sleepDataWrapers", wrappers);
    }

    /** SportRecordUploadReq -> {id} */
    Object addExerciseRecord(Call c) {
        return J.obj("id", saveRecord(c));
    }

    /** SportRecordUploadReq with recordMinList -> {id} */
    Object addExerciseRecordMin(Call c) {
        return J.obj("id", saveRecord(c));
    }

    private String saveRecord(Call c) {
        Store.Account me = c.me();
        JsonObject r = c.arg.deepCopy();
        String id = store.newId();
        J.put(r, "id", id);
        J.put(r, "userID", me.userID);
        J.put(r, "isSend", 1);
        for (JsonObject min : J.objects(J.a(r, "recordMinList"))) {
            J.put(min, "recordID", id);
            J.put(min, "userID", me.userID);
        }
        me.records.put(id, r);
        return id;
    }

    /** SportRecordDeleteReq{id} */
    Object delExerciseRecord(Call c) {
        if (c.me().records.remove(c.need("id")) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such record");
        }
        return null;
    }

    /** UpdateExerciseRecordReq{id, trackPicURL} */
    Object updateExerciseRecord(Call c) {
        JsonObject r = record(c.me(), c.need("id"));
        J.put(r, "trackPicURL", c.s("trackPicURL"));
        return null;
    }

    /** ModifyEXRecordMDataETypeReq{id,startTime,endTime,exerciseType}: re-types the record's minutes in the range */
    Object modifyEXRecordMDataEType(Call c) {
        JsonObject r = record(c.me(), c.need("id"));
        String type = c.s("exerciseType");
        for (JsonObject min : J.objects(J.a(r, "recordMinList"))) {
            if (J.inRange(J.s(min, "time"), c.s("startTime"), c.s("endTime"))) {
                J.put(min, "exerciseType", type);
            }
        }
        J.put(r, "exerciseType", type);
        return null;
    }

    /** SportRecordDataListReq{startDate,endDate,minFlag} -> {exerciseRecordList}; minutes only with minFlag 1 */
    Object getExerciseRecordList(Call c) {
        Store.Account me = c.me();
        boolean withMin = c.i("minFlag", 0) == 1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : recordsIn(me, c.s("startDate"), c.s("endDate"))) {
            JsonObject copy = r.deepCopy();
            if (!withMin) {
                copy.remove("recordMinList");
            }
            list.add(copy);
        }
        return J.obj("exerciseRecordList", list);
    }

    /** GetSportAppDataByDateReq{date} -> {sportAppDataList: [the day]} */
    Object getSportAppDataByDate(Call c) {
        Store.Account me = c.me();
        String date = c.need("date");
        JsonArray list = new JsonArray();
        if (J.day(date) != null) {
            list.add(dayWrapper(me, J.day(date), date));
        }
        return J.obj("sportAppDataList", list);
    }

    /** GetSportAppDataBatchByDateReq{startDate,endDate} -> {sportAppDataList} for the days with data */
    Object getSportAppDataBatchByDate(Call c) {
        Store.Account me = c.me();
        JsonArray list = new JsonArray();
        for (String day : J.days(c.s("startDate"), c.s("endDate"))) {
            if (!minRows(me, day).isEmpty() || !deviceRows(me, day).isEmpty() || !sleepRows(me, day).isEmpty()
                    || !recordsIn(me, day, day).isEmpty()) {
                list.add(dayWrapper(me, day, c.s("startDate")));
            }
        }
        return J.obj("sportAppDataList", list);
    }

    /** -> ExerciseDataInTotal of the caller */
    Object getExerciseDataInTotal(Call c) {
        return totalOf(c.me());
    }

    // =============================== IHealthExamination ===============================

    /** AddHeartRateReq{dataList: HealthExaminationData} -> {dataList with ids} */
    Object addData(Call c) {
        Store.Account me = c.me();
        List<JsonObject> saved = new ArrayList<>();
        for (JsonObject d : J.objects(c.a("dataList"))) {
            JsonObject r = d.deepCopy();
            String id = store.newId();
            J.put(r, "id", id);
            me.heart.put(id, r);
            saved.add(r);
        }
        return J.obj("dataList", saved);
    }

    /** QueryHeartRateReq{startTime,endTime,dataKeyList,count} -> {dataList}, newest first */
    Object getData(Call c) {
        Store.Account me = c.me();
        List<String> keys = J.strings(c.a("dataKeyList"));
        int count = c.i("count", Integer.MAX_VALUE);
        List<JsonObject> all = new ArrayList<>(me.heart.values());
        all.sort((x, y) -> J.digits(J.s(y, "checkTime")).compareTo(J.digits(J.s(x, "checkTime"))));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : all) {
            if (list.size() >= count || !J.inRange(J.s(d, "checkTime"), c.s("startTime"), c.s("endTime"))) {
                continue;
            }
            JsonObject map = J.o(d, "dataMap");
            boolean hasKey = keys.isEmpty();
            for (String k : keys) {
                hasKey |= map != null && map.has(k);
            }
            if (hasKey) {
                list.add(d);
            }
        }
        return J.obj("dataList", list);
    }

    /** DeleteHeartRateReq{idList} -> "" */
    Object delDataByID(Call c) {
        Store.Account me = c.me();
        for (String id : J.strings(c.a("idList"))) {
            me.heart.remove(id);
        }
        return "";
    }

    // =============================== IAchievement ===============================

    /** UserSevenRankingsInTotalReq{userIDList} -> {rankings, count}: the listed users ranked by their 7-day steps */
    Object getUserLastSevenRankingsInTotal(Call c) {
        c.me();
        List<Store.Account> users = new ArrayList<>();
        for (String id : J.strings(c.a("userIDList"))) {
            if (store.user(id) != null) {
                users.add(store.user(id));
            }
        }
        if (users.isEmpty()) {
            users.addAll(store.users.values());
        }
        List<JsonObject> ranking = ranking(users, lastDays(7));
        return J.obj("rankings", ranking, "count", ranking.size());
    }

    /** -> SportTodayRankInfoResp{rankings: the caller today, count, rankBeyondPer: percent of users behind} */
    Object getUserDayRankingsInTotal(Call c) {
        Store.Account me = c.me();
        List<JsonObject> ranking = ranking(store.users.values(), lastDays(1));
        JsonObject mine = find(ranking, me);
        long rank = J.l(mine, "rank", ranking.size());
        long behind = ranking.size() - rank;
        long per = ranking.size() <= 1 ? 100 : behind * 100 / (ranking.size() - 1);
        return J.obj("rankings", mine, "count", ranking.size(), "rankBeyondPer", String.valueOf(per));
    }

    /**
     * GetRecommendAtctiveUserReq{userIDList} -> {rankings}: the most active other users of the
     * last 7 days (among the listed users when a list is given); at most 10.
     */
    Object getRecommendAtctiveUser(Call c) {
        Store.Account me = c.me();
        List<Store.Account> candidates = new ArrayList<>();
        for (String id : J.strings(c.a("userIDList"))) {
            if (store.user(id) != null) {
                candidates.add(store.user(id));
            }
        }
        if (candidates.isEmpty()) {
            candidates.addAll(store.users.values());
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : ranking(candidates, lastDays(7))) {
            if (!me.userID.equals(J.s(r, "userID")) && J.l(r, "steps", 0) > 0 && list.size() < 10) {
                list.add(r);
            }
        }
        return J.obj("rankings", list);
    }

    /** GetLastSevenRankingsInTotalReq{startN,endN} -> {rankings[startN..endN], steps, myPlace, count} over all users */
    Object getLastSevenRankingsInTotal(Call c) {
        Store.Account me = c.me();
        List<JsonObject> ranking = ranking(store.users.values(), lastDays(7));
        JsonObject mine = find(ranking, me);
        return J.obj("rankings", UserApi.page(ranking, c.i("startN", 0), c.i("endN", ranking.size() - 1)),
                "steps", J.i(mine, "steps", 0), "myPlace", J.i(mine, "rank", 0), "count", ranking.size());
    }

    // =============================== computed data ===============================

    /** The steps a user uploaded for a day (phone/band minutes and device minutes). */
    int steps(Store.Account a, String day) {
        int sum = 0;
        for (JsonObject r : minRows(a, day)) {
            sum += J.i(r, "steps", 0);
        }
        for (JsonObject r : deviceRows(a, day)) {
            sum += J.i(r, "steps", 0);
        }
        return sum;
    }

    int steps(Store.Account a, Collection<String> days) {
        int sum = 0;
        for (String d : days) {
            sum += steps(a, d);
        }
        return sum;
    }

    /** The last n days up to today, oldest first (yyyyMMdd). */
    static List<String> lastDays(int n) {
        return J.days(J.dayOffset(-(n - 1)), J.today());
    }

    /** RankingInfo of each user by steps over the days, best first, rank from 1. */
    List<JsonObject> ranking(Collection<Store.Account> users, List<String> days) {
        List<JsonObject> list = new ArrayList<>();
        for (Store.Account a : users) {
            list.add(J.obj("userID", a.userID, "nickName", a.nickName(), "sex", J.s(a.profile, "sex"), "steps",
                    (long) steps(a, days), "deviceCode", defaultDeviceCode(a), "deviceAppType", a.defaultDeviceAppType,
                    "userEX", store.userEX(a)));
        }
        list.sort((x, y) -> Long.compare(J.l(y, "steps", 0), J.l(x, "steps", 0)));
        for (int i = 0; i < list.size(); i++) {
            J.put(list.get(i), "rank", (long) (i + 1));
        }
        return list;
    }

    /** The user's RankingInfo among all users over the last n days. */
    JsonObject lastDaysRanking(Store.Account a, int n) {
        return find(ranking(store.users.values(), lastDays(n)), a);
    }

    private static JsonObject find(List<JsonObject> ranking, Store.Account a) {
        for (JsonObject r : ranking) {
            if (a.userID.equals(J.s(r, "userID"))) {
                return r;
            }
        }
        return null;
    }

    /** ExerciseDataInTotal: sums over all stored days, and the current and longest runs of days reaching the goal. */
    JsonObject totalOf(Store.Account a) {
        Map<String, int[]> perDay = new LinkedHashMap<>();
        double distance = 0;
        double calories = 0;
        for (JsonObject r : a.minData.values()) {
            distance += J.d(r, "distance", 0);
            calories += J.d(r, "calories", 0);
        }
        for (JsonObject r : a.deviceMin.values()) {
            distance += J.d(r, "distance", 0) / 1000; // metres
            calories += J.d(r, "calories", 0);
        }
        java.util.TreeSet<String> days = new java.util.TreeSet<>();
        for (String k : a.minData.keySet()) {
            days.add(k.substring(0, Math.min(8, k.length())));
        }
        for (String k : a.deviceMin.keySet()) {
            days.add(k.substring(0, Math.min(8, k.length())));
        }
        long total = 0;
        for (String d : days) {
            perDay.put(d, new int[] { steps(a, d) });
            total += perDay.get(d)[0];
        }
        int goal = stepGoal(a);
        int run = 0;
        int max = 0;
        String prev = null;
        for (Map.Entry<String, int[]> e : perDay.entrySet()) {
            boolean reached = e.getValue()[0] >= goal;
            boolean next = prev != null && J.day(prev) != null && J.plusDays(prev, 1).equals(e.getKey());
            run = reached ? (next ? run + 1 : 1) : 0;
            max = Math.max(max, run);
            prev = reached ? e.getKey() : null;
        }
        // the current run counts only when it reaches yesterday or today
        if (prev == null || J.daysBetween(prev, J.today()) > 1) {
            run = 0;
        }
        return J.obj("userID", a.userID, "nickName", a.nickName(), "deviceCode", defaultDeviceCode(a), "steps",
                String.valueOf(total), "distance", String.valueOf(distance), "calories", String.valueOf(calories),
                "updateTime", J.now(), "lastContinuous", String.valueOf(run), "maxContinuous", String.valueOf(max));
    }

    /** The user's daily step goal (userHealthInfo.exerciseGoal when the goal type is steps), else 10000. */
    static int stepGoal(Store.Account a) {
        JsonObject health = J.o(a.profile, "userHealthInfo");
        String type = J.s(health, "exerciseGoalType");
        int goal = (int) J.d(health, "exerciseGoal", 0);
        return goal > 0 && (type == null || "1".equals(type)) ? goal : 10000;
    }

    String defaultDeviceCode(Store.Account a) {
        for (JsonObject app : a.deviceApps.values()) {
            JsonObject device = J.o(app, "device");
            if (a.defaultDeviceAppType.equals(J.s(app, "deviceAppType")) && device != null) {
                return J.s(device, "deviceCode");
            }
        }
        return null;
    }

    List<JsonObject> minRows(Store.Account a, String day) {
        return rowsOfDay(a.minData, day);
    }

    List<JsonObject> deviceRows(Store.Account a, String day) {
        return rowsOfDay(a.deviceMin, day);
    }

    /** The sleep rows of a night, filed under the day the sleep ends. */
    List<JsonObject> sleepRows(Store.Account a, String day) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : a.sleep.values()) {
            String end = J.s(r, "endTime") != null ? J.s(r, "endTime") : J.s(r, "startTime");
            if (day.equals(J.day(end))) {
                list.add(r);
            }
        }
        return list;
    }

    private static List<JsonObject> rowsOfDay(Map<String, JsonObject> rows, String day) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : rows.entrySet()) {
            if (e.getKey().startsWith(day)) {
                list.add(e.getValue());
            }
        }
        return list;
    }

    List<JsonObject> recordsIn(Store.Account a, String start, String end) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : a.records.values()) {
            if (J.inRange(J.s(r, "startTime"), start, end)) {
                list.add(r);
            }
        }
        return list;
    }

    private JsonObject record(Store.Account a, String id) {
        JsonObject r = a.records.get(id);
        if (r == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such record");
        }
        return r;
    }

    /** SportAppDataWraper of a day. */
    private JsonObject dayWrapper(Store.Account a, String day, String sample) {
        JsonObject w = J.obj("date", J.dayLike(day, sample));
        if (!minRows(a, day).isEmpty()) {
            J.put(w, "exerciseDataInDay", daySummary(a, day, sample));
        }
        Map<String, List<JsonObject>> byDevice = new LinkedHashMap<>();
        for (JsonObject r : deviceRows(a, day)) {
            byDevice.computeIfAbsent(nz(J.s(r, "deviceCode")), k -> new ArrayList<>()).add(r);
        }
        JsonArray devices = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byDevice.entrySet()) {
            JsonObject s = summary(a, day, sample, e.getValue(), "time", "time", 1000); // device minutes carry metres
            J.put(s, "deviceCode", e.getKey().isEmpty() ? null : e.getKey());
            J.put(s, "deviceAppType", appTypeOf(a, e.getKey()));
            devices.add(s);
        }
        J.put(w, "exerciseDeviceDataInDay", devices);
        List<JsonObject> sleep = sleepRows(a, day);
        if (!sleep.isEmpty()) {
            J.put(w, "sleepDataInDay", sleepSummary(a, day, sleep, sample));
        }
        J.put(w, "exerciseRecordList", recordsIn(a, day, day));
        return w;
    }

    /** ExerciseDataInDay of the phone/band minutes of a day. */
    JsonObject daySummary(Store.Account a, String day, String sample) {
        List<JsonObject> rows = minRows(a, day);
        JsonObject s = summary(a, day, sample, rows, "startTime", "endTime", 1);
        String code = rows.isEmpty() ? null : J.s(rows.get(0), "deviceCode");
        J.put(s, "deviceCode", code);
        J.put(s, "deviceAppType", code == null || code.isEmpty() ? PHONE_APP_TYPE : appTypeOf(a, code));
        return s;
    }

    private JsonObject summary(Store.Account a, String day, String sample, List<JsonObject> rows, String startKey,
            String endKey, double distancePerKm) {
        int steps = 0;
        double distance = 0;
        double calories = 0;
        long minutes = 0;
        for (JsonObject r : rows) {
            int st = J.i(r, "steps", 0);
            steps += st;
            distance += J.d(r, "distance", 0);
            calories += J.d(r, "calories", 0);
            if (st > 0) {
                long span = (J.millis(J.s(r, endKey)) - J.millis(J.s(r, startKey))) / 60000;
                minutes += Math.max(1, span);
            }
        }
        JsonObject health = J.o(a.profile, "userHealthInfo");
        return J.obj("userID", a.userID, "date", J.dayLike(day, sample), "steps", steps, "distance",
                String.valueOf(distance / distancePerKm), "calories", String.valueOf(calories), "exerciseTimeMin", minutes,
                "exerciseGoal", J.s(health, "exerciseGoal"), "exerciseGoalType", J.s(health, "exerciseGoalType"),
                "height", J.s(health, "height"), "weight", J.s(health, "weight"), "createTime", J.now());
    }

    /**
     * SleepDataInDay of sleep rows. Quality as the app reads it: up to 2 deep sleep, 3..10 light
     * sleep, above 10 awake/active.
     */
    private JsonObject sleepSummary(Store.Account a, String day, List<JsonObject> rows, String sample) {
        int deep = 0;
        int light = 0;
        int active = 0;
        int wakes = 0;
        long qualitySum = 0;
        int qualityMinutes = 0;
        boolean awake = true;
        for (JsonObject r : rows) {
            int q = J.i(r, "quality", 0);
            long span = Math.max(1, (J.millis(J.s(r, "endTime")) - J.millis(J.s(r, "startTime"))) / 60000);
            if (q <= 2) {
                deep += span;
            } else if (q <= 10) {
                light += span;
            } else {
                active += span;
                if (!awake) {
                    wakes++;
                }
            }
            awake = q > 10;
            qualitySum += (long) q * span;
            qualityMinutes += span;
        }
        return J.obj("userID", a.userID, "date", J.dayLike(day, sample), "startTime", J.s(rows.get(0), "startTime"),
                "endTime", J.s(rows.get(rows.size() - 1), "endTime"), "sleepTime", deep + light, "deepSleepTime", deep,
                "shallowSleepTime", light, "activityTime", active, "effectiveTime", deep + light, "wakeTimes", wakes,
                "qualityAverage", qualityMinutes == 0 ? 0 : (int) (qualitySum / qualityMinutes), "createTime",
                J.now());
    }

    /** Splits sleep rows (in time order) where more than an hour passes between two rows. */
    private static List<List<JsonObject>> sections(List<JsonObject> rows) {
        List<List<JsonObject>> out = new ArrayList<>();
        List<JsonObject> cur = new ArrayList<>();
        long lastEnd = 0;
        for (JsonObject r : rows) {
            long start = J.millis(J.s(r, "startTime"));
            if (!cur.isEmpty() && start - lastEnd > 3600000L) {
                out.add(cur);
                cur = new ArrayList<>();
            }
            cur.add(r);
            lastEnd = Math.max(lastEnd, J.millis(J.s(r, "endTime")));
        }
        if (!cur.isEmpty()) {
            out.add(cur);
        }
        return out;
    }

    private static String appTypeOf(Store.Account a, String deviceCode) {
        JsonObject app = a.deviceApps.get(deviceCode);
        return app != null ? J.s(app, "deviceAppType") : null;
    }

    /** Rows inherit the request's programId/eIndex/immediately. */
    private static void tag(JsonObject r, Call c) {
        for (String k : new String[] { "programId", "eIndex", "immediately" }) {
            if (J.s(r, k) == null && c.s(k) != null) {
                J.put(r, k, c.s(k));
            }
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
