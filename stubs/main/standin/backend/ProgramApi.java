/*
 * Part of the stand-in backend (see StandInBackend): IExcerciseProgram — the server's small
 * catalogue of exercise programs, the programs each user adopts, their day plans derived from the
 * program schedule, and the completion of each plan computed from the minutes the app uploads
 * tagged with the plan's programId and eIndex.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class ProgramApi {

    private final Store store;
    private final SportApi sport;
    /** ExcerciseProgram by id */
    private final Map<String, JsonObject> catalogue = new LinkedHashMap<>();

    ProgramApi(Store store, SportApi sport) {
        this.store = store;
        this.sport = sport;
        String created = J.now();
        add(program("1001", "健走入门", "每天快走，两周养成运动习惯", 14, 1, created,
                plan(0, 0, "100", 1, "6000"), plan(1, 0, "100", 1, "8000")));
        add(program("1002", "跑步进阶", "跑步与休息交替，三周提高耐力", 21, 3, created,
                realtime(plan(0, 0, "100", 4, "10")), realtime(plan(0, 1, "104", 2, "3000"))));
        add(program("1003", "骑行燃脂", "每天骑行，十天燃烧脂肪", 10, 1, created,
                plan(0, 0, "106", 3, "300")));
    }

    private void add(JsonObject p) {
        catalogue.put(J.s(p, "id"), p);
    }

    private static JsonObject program(String id, String name, String desc, int duration, int type, String created,
            JsonObject... plans) {
        JsonArray planList = new JsonArray();
        List<String> exeNames = new ArrayList<>();
        List<String> exeTypes = new ArrayList<>();
        for (JsonObject p : plans) {
            J.put(p, "programID", id);
            planList.add(p);
            if (!exeTypes.contains(J.s(p, "execerciseType"))) {
                exeTypes.add(J.s(p, "execerciseType"));
                exeNames.add(J.s(p, "execerciseName"));
            }
        }
        return J.obj("id", id, "name", name, "descb", desc, "scheduleDescb", duration + "天", "duration", duration,
                "type", type, "isRec", 1, "exeNames", exeNames, "exerciseTypeList", exeTypes, "conLabels",
                new JsonArray(), "textLabels", new JsonArray(), "creatorInfo",
                J.obj("programId", id, "orgName", "stand-in", "creator", "stand-in", "type", "1"), "planList", planList,
                "createTime", created);
    }

    private static JsonObject plan(int dIndex, int eIndex, String exerciseType, int goalType, String goal) {
        String name = "106".equals(exerciseType) ? "骑行" : "104".equals(exerciseType) ? "跑步" : "健走";
        return J.obj("dIndex", dIndex, "eIndex", eIndex, "sIndex", 0, "execerciseType", exerciseType,
                "execerciseName", name, "exerciseGoalType", goalType, "exerciseGoal", goal, "recordType", 0);
    }

    /** A day plan done in the band's real-time mode (the band's heart rate during the workout). */
    private static JsonObject realtime(JsonObject plan) {
        J.put(plan, "isDeviceRealtimeMode", true);
        return plan;
    }

    /** GetProgramListReq{startIndex,num} -> {proList} */
    Object getProgramList(Call c) {
        List<JsonObject> all = new ArrayList<>(catalogue.values());
        int start = c.i("startIndex", 0);
        int num = c.i("num", all.size());
        return J.obj("proList", UserApi.page(all, start, start + num - 1));
    }

    /** GetProgramDetailReq{id} -> {pro} */
    Object getProgramDetail(Call c) {
        JsonObject p = catalogue.get(c.need("id"));
        if (p == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such program");
        }
        return J.obj("pro", p);
    }

    /**
     * AddMyProgramReq{programID,startDate,exerciseGoalType,exerciseGoal} -> {id}. A program in
     * progress is stopped by the new one; a given goal replaces the plans' goals.
     */
    Object addProgram(Call c) {
        Store.Account me = c.me();
        JsonObject p = catalogue.get(c.need("programID"));
        if (p == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such program");
        }
        String start = J.day(c.s("startDate")) != null ? J.day(c.s("startDate")) : J.today();
        for (JsonObject mine : me.myPrograms.values()) {
            if (status(mine) == 1 || status(mine) == 0) {
                J.put(mine, "status", 2);
                J.put(mine, "endDate", J.plusDays(start, -1));
            }
        }
        JsonObject mine = p.deepCopy();
        String id = store.newId();
        J.put(mine, "id", id);
        J.put(mine, "programID", J.s(p, "id"));
        J.put(mine, "startDate", start);
        J.put(mine, "endDate", J.plusDays(start, J.i(p, "duration", 1) - 1));
        String goalType = c.s("exerciseGoalType");
        String goal = c.s("exerciseGoal");
        for (JsonObject plan : J.objects(J.a(mine, "planList"))) {
            J.put(plan, "programID", id);
            if (goalType != null && goal != null && !goal.isEmpty()) {
                J.put(plan, "exerciseGoalType", (int) J.d(c.arg, "exerciseGoalType", 1));
                J.put(plan, "exerciseGoal", goal);
            }
        }
        me.myPrograms.put(id, mine);
        return J.obj("id", id);
    }

    /** GetMyProgramListReq{status,startIndex,num} -> {proList}; status 1 = only the program in progress */
    Object getMyProgramList(Call c) {
        Store.Account me = c.me();
        int want = c.i("status", -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject mine : me.myPrograms.values()) {
            if (want != 1 || status(mine) == 1) {
                list.add(view(me, mine));
            }
        }
        int start = c.i("startIndex", 0);
        int num = c.i("num", list.size());
        return J.obj("proList", UserApi.page(list, start, start + Math.max(num, 1) - 1));
    }

    /** GetMyProgramDetailReq{id} -> {pro} */
    Object getMyProgramDetail(Call c) {
        Store.Account me = c.me();
        return J.obj("pro", view(me, mine(me, c.need("id"))));
    }

    /** AbandonExcerciseProgramReq{id}: no day plans from today on */
    Object abandonExcerciseProgram(Call c) {
        JsonObject mine = mine(c.me(), c.need("id"));
        J.put(mine, "status", 3);
        J.put(mine, "endDate", J.today());
        return null;
    }

    /** GetMyDayPlanListReq{startDate,endDate} -> {planMap: date -> DayPlan list} */
    Object getMyDayPlanList(Call c) {
        Store.Account me = c.me();
        JsonObject map = new JsonObject();
        for (String day : J.days(c.s("startDate"), c.s("endDate"))) {
            JsonArray plans = new JsonArray();
            for (JsonObject mine : me.myPrograms.values()) {
                for (JsonObject plan : dayPlans(me, mine, day)) {
                    plans.add(plan);
                }
            }
            if (plans.size() > 0) {
                map.add(J.dayLike(day, c.s("startDate")), plans);
            }
        }
        return J.obj("planMap", map);
    }

    /** GetMyCompletionReq{id,startDate,endDate} -> {comMap: date -> ExerciseCompletion list} */
    Object getMyCompletion(Call c) {
        Store.Account me = c.me();
        JsonObject mine = mine(me, c.need("id"));
        JsonObject map = new JsonObject();
        String start = c.s("startDate") != null ? c.s("startDate") : J.s(mine, "startDate");
        String end = c.s("endDate") != null ? c.s("endDate") : J.today();
        for (String day : J.days(start, end)) {
            JsonArray list = new JsonArray();
            for (JsonObject plan : dayPlans(me, mine, day)) {
                if (J.o(plan, "completion") != null) {
                    list.add(J.o(plan, "completion"));
                }
            }
            if (list.size() > 0) {
                map.add(J.dayLike(day, start), list);
            }
        }
        return J.obj("comMap", map);
    }

    /**
     * -> {steps, calories, distance}: RecommendValue{value,min,max} from the user's last 7 days
     * (10% above the daily average), or from the user's step goal when there is no data.
     */
    Object getRecommend(Call c) {
        Store.Account me = c.me();
        int daysWithData = 0;
        double steps = 0;
        double calories = 0;
        double distance = 0;
        for (String day : SportApi.lastDays(7)) {
            int s = sport.steps(me, day);
            if (s > 0) {
                daysWithData++;
                steps += s;
                for (JsonObject r : sport.minRows(me, day)) {
                    calories += J.d(r, "calories", 0);
                    distance += J.d(r, "distance", 0);
                }
                for (JsonObject r : sport.deviceRows(me, day)) {
                    calories += J.d(r, "calories", 0);
                    distance += J.d(r, "distance", 0);
                }
            }
        }
        double stepValue;
        double calValue;
        double kmValue;
        if (daysWithData == 0) {
            stepValue = SportApi.stepGoal(me);
            // about 0.04 kcal and 0.7 m per step
            calValue = stepValue * 0.04;
            kmValue = stepValue * 0.0007;
        } else {
            stepValue = Math.round(steps / daysWithData * 1.1 / 100) * 100;
            calValue = Math.round(calories / daysWithData * 1.1);
            kmValue = Math.round(distance / daysWithData * 1.1 / 100) / 10.0;
        }
        return J.obj("steps", range(stepValue), "calories", range(calValue), "distance", range(kmValue));
    }

    private static JsonObject range(double value) {
        return J.obj("value", value, "min", value * 0.8, "max", value * 1.2);
    }

    // ---- day plans ----

    /** 0 not started, 1 in progress, 2 finished/stopped, 3 abandoned */
    private static int status(JsonObject mine) {
        int stored = J.i(mine, "status", -1);
        if (stored == 2 || stored == 3) {
            return stored;
        }
        String today = J.today();
        if (today.compareTo(J.s(mine, "startDate")) < 0) {
            return 0;
        }
        return today.compareTo(J.s(mine, "endDate")) > 0 ? 2 : 1;
    }

    private JsonObject mine(Store.Account me, String id) {
        JsonObject mine = me.myPrograms.get(id);
        if (mine == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such program of mine");
        }
        return mine;
    }

    /** MyExcerciseProgram with its current status and counts of executed and completed days */
    private JsonObject view(Store.Account me, JsonObject mine) {
        JsonObject v = mine.deepCopy();
        int status = status(mine);
        J.put(v, "status", status);
        int executed = 0;
        int completed = 0;
        String last = J.today().compareTo(J.s(mine, "endDate")) < 0 ? J.today() : J.s(mine, "endDate");
        for (String day : J.days(J.s(mine, "startDate"), last)) {
            List<JsonObject> plans = dayPlans(me, mine, day);
            if (plans.isEmpty() || day.compareTo(J.today()) > 0) {
                continue;
            }
            executed++;
            boolean all = true;
            for (JsonObject p : plans) {
                all &= J.o(p, "completion") == null || J.i(J.o(p, "completion"), "isComplete", 0) == 1;
            }
            completed += all ? 1 : 0;
        }
        J.put(v, "executeTimes", executed);
        J.put(v, "completeTimes", completed);
        return v;
    }

    /**
     * The plans of one day of an adopted program: the schedule repeats the template days (the
     * distinct dIndex values); type 3 programs rest every other cycle, type 4 two cycles of three.
     */
    private List<JsonObject> dayPlans(Store.Account me, JsonObject mine, String day) {
        List<JsonObject> out = new ArrayList<>();
        String start = J.s(mine, "startDate");
        int dayNo = J.daysBetween(start, day);
        int duration = J.i(mine, "duration", 0);
        if (dayNo < 0 || dayNo >= duration || day.compareTo(J.s(mine, "endDate")) > 0
                || status(mine) == 3 && day.compareTo(J.s(mine, "endDate")) >= 0) {
            return out;
        }
        List<JsonObject> template = J.objects(J.a(mine, "planList"));
        TreeSet<Integer> dIndexes = new TreeSet<>();
        for (JsonObject p : template) {
            dIndexes.add(J.i(p, "dIndex", 0));
        }
        if (dIndexes.isEmpty()) {
            return out;
        }
        List<Integer> cycle = new ArrayList<>(dIndexes);
        int templateDay = cycle.get(dayNo % cycle.size());
        int cycleNo = dayNo / cycle.size();
        int type = J.i(mine, "type", 1);
        boolean rest = (type == 3 && cycleNo % 2 == 1) || (type == 4 && cycleNo % 3 != 0);
        String id = J.s(mine, "id");
        String date = J.dayLike(day, start);
        if (rest) {
            out.add(J.obj("counterID", id + "_" + dayNo + "_0", "programID", id, "dIndex", templateDay, "eIndex", 0,
                    "execerciseType", "300", "exerciseSTime", date, "exerciseETime", date));
            return out;
        }
        for (JsonObject t : template) {
            if (J.i(t, "dIndex", 0) != templateDay) {
                continue;
            }
            JsonObject p = t.deepCopy();
            int eIndex = J.i(p, "eIndex", 0);
            J.put(p, "counterID", id + "_" + dayNo + "_" + eIndex);
            J.put(p, "programID", id);
            J.put(p, "exerciseSTime", date);
            J.put(p, "exerciseETime", date);
            JsonObject completion = completion(me, id, day, eIndex, J.i(p, "exerciseGoalType", 1),
                    J.d(p, "exerciseGoal", 0));
            J.put(completion, "date", date);
            J.put(p, "completion", completion);
            J.put(p, "isFinished", J.i(completion, "isComplete", 0) == 1);
            out.add(p);
        }
        return out;
    }

    /** ExerciseCompletion of one plan: the day's minutes and records tagged with the program and eIndex. */
    private JsonObject completion(Store.Account me, String programId, String day, int eIndex, int goalType,
            double goal) {
        double steps = 0;
        double distance = 0;
        double calories = 0;
        double minutes = 0;
        List<JsonObject> rows = new ArrayList<>(sport.minRows(me, day));
        rows.addAll(sport.deviceRows(me, day));
        for (JsonObject r : rows) {
            if (programId.equals(J.s(r, "programId")) && String.valueOf(eIndex).equals(eIndexOf(r))) {
                steps += J.d(r, "steps", 0);
                distance += J.d(r, "distance", 0);
                calories += J.d(r, "calories", 0);
                minutes += 1;
            }
        }
        for (JsonObject r : sport.recordsIn(me, day, day)) {
            if (programId.equals(J.s(r, "programId")) && String.valueOf(eIndex).equals(eIndexOf(r))) {
                steps += J.d(r, "steps", 0);
                distance += J.d(r, "distance", 0);
                calories += J.d(r, "calories", 0);
                minutes += J.d(r, "duration", 0) / 60;
            }
        }
        double done = goalType == 1 ? steps : goalType == 2 ? distance : goalType == 3 ? calories
                : goalType == 4 ? minutes : 0;
        int percent = goal <= 0 ? 0 : (int) Math.min(100, done * 100 / goal);
        return J.obj("useID", me.userID, "programID", programId, "index", eIndex, "percent", percent, "isComplete",
                percent >= 100 ? 1 : 0, "data", String.valueOf(done));
    }

    private static String eIndexOf(JsonObject r) {
        String e = J.s(r, "eIndex");
        return e == null ? "0" : String.valueOf((int) J.d(r, "eIndex", 0));
    }
}
