package com.lorsarex.sports.ui.activity.home;

import static com.lorsarex.sports.StandInUsers.loginAndIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.home.RecordWrapper;
import com.lorsarex.sports.model.plan.dto.AddMyProgramReq;
import com.lorsarex.sports.model.sport.SportMinData;
import com.lorsarex.sports.model.sport.dto.SportRecordMin;
import com.lorsarex.sports.model.sport.dto.SportRecordUploadReq;
import com.lorsarex.sports.model.sport.dto.SportDataListReq;
import com.lorsarex.sports.model.sport.dto.SynSportDataReq;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExerciseAndSleep;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.exercise.ExerciseDetailsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import standin.backend.StandInBackend;
import unnamed.DateUtils;
import unnamed.ExerciseRecordPresenter;
import unnamed.PlanManager;
import unnamed.SportDbManager;

/**
 * The home record tab: one day's data from the database and the server, change day, pull to sync.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }


    /** Runs the main looper (its clock too) until the condition holds or 15 s pass. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(what, condition.getAsBoolean());
    }

    static String time(int dayOffset, String hhmmss) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return DateUtils.dateFormat().format(c.getTime()) + " " + hhmmss;
    }

    static SportMinData minute(String start, int steps) {
        SportMinData m = new SportMinData();
        m.startTime = start;
        m.endTime = start.substring(0, 14) + "59:00";
        m.steps = steps;
        m.distance = "0.1";
        m.calories = "5";
        m.isSend = 0;
        return m;
    }

    /** What another phone of the same user uploaded. */
    static void uploadedElsewhere(SportMinData m) throws Exception {
        SynSportDataReq upload = new SynSportDataReq();
        upload.immediately = "0";
        upload.exerciseDataList = new ArrayList<>(Arrays.asList(m));
        HttpProxy.getProxy(IExerciseAndSleep.class).addExerciseData(upload);
    }

    static RecordFragment startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (RecordFragment) home.getSupportFragmentManager().findFragmentByTag("home_tab_0");
    }

    static String text(RecordFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void dayComesFromDatabaseAndServerDayChangesAndPullSyncs() throws Exception {
        User user = loginAndIdle("13800000201");
        uploadedElsewhere(minute(time(0, "06:00:00"), 200));
        uploadedElsewhere(minute(time(-1, "20:00:00"), 321));
        SportDbManager.getInstance().saveSportMinData(new ArrayList<>(Arrays.asList(minute(time(0, "09:00:00"), 100))), false);

        // the tab syncs on start: the local minute goes up, the day's total comes down
        RecordFragment f = startHome();
        waitFor("today's steps shown", () -> "300".equals(text(f, R.id.txt_home_steps)));
        assertEquals("Today", text(f, R.id.txt_current_day));

        // an account made today cannot go back before today
        f.getView().findViewById(R.id.img_left_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(f.getString(R.string.date_today), text(f, R.id.txt_current_day));

        // the left arrow on an older account: yesterday, fetched from the server
        user.createtime = time(-30, "08:00:00");
        f.getView().findViewById(R.id.img_left_arrow).performClick();
        waitFor("yesterday's steps shown", () -> "321".equals(text(f, R.id.txt_home_steps)));
        assertEquals(f.getString(R.string.date_yesterday), text(f, R.id.txt_current_day));

        // back to today, then pull to sync a new local minute
        f.getView().findViewById(R.id.img_right_arrow).performClick();
        waitFor("today again", () -> "300".equals(text(f, R.id.txt_home_steps)));
        SportDbManager.getInstance().saveSportMinData(new ArrayList<>(Arrays.asList(minute(time(0, "10:00:00"), 50))), false);
        f.onRefresh();
        waitFor("pulled steps shown", () -> "350".equals(text(f, R.id.txt_home_steps)));
        assertEquals("0.30", text(f, R.id.txt_home_distance)); // km, as the day card rounds it
        SportDataListReq req = new SportDataListReq();
        req.startDate = DateUtils.formatDate(Calendar.getInstance().getTime());
        req.endDate = req.startDate;
        waitFor("the server has the pulled minute", () -> {
            try {
                return HttpProxy.getProxy(IExerciseAndSleep.class).getExerciseDataList(req).exerciseDataWrapers[0].exerciseDataInDay.steps == 350;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void todaysPlanTaskIsTitledWithTypeGoalAndUnit() throws Exception {
        loginAndIdle("13800000205");
        AddMyProgramReq join = new AddMyProgramReq();
        join.programID = "1003"; // a bike ride of 300 kcal a day
        join.startDate = DateUtils.formatDate(Calendar.getInstance().getTime());
        PlanManager.getInstance().addProgram(join); // as the plan's start screen joins it
        waitFor("today's task is stored", () -> !PlanManager.getInstance().getDayPlans(join.startDate).isEmpty());

        RecordFragment f = startHome();
        assertEquals(f.getString(R.string.bike) + " 300" + f.getString(R.string.exercise_goal_type_calories),
                text(f, R.id.txt_home_plan_title));
    }

    @Test
    public void dayStatisticsCardShowsTheDayAndItsHourlyCalories() throws Exception {
        loginAndIdle("13800000202");
        SportDbManager.getInstance().saveSportMinData(new ArrayList<>(Arrays.asList(
                minute(time(0, "07:00:00"), 400), minute(time(0, "12:00:00"), 600))), false);
        RecordFragment f = startHome();
        waitFor("today's steps shown", () -> "1000".equals(text(f, R.id.txt_home_steps)));

        f.getView().findViewById(R.id.txt_title_right_statistic).performClick();
        waitFor("the card shows the day's steps", () -> f.getView().findViewById(R.id.txt_steps) != null
                && "1000".equals(text(f, R.id.txt_steps)));
        assertEquals("10.0", text(f, R.id.txt_calory));
        assertEquals("0.20", text(f, R.id.txt_distance)); // km: the minutes carry 0.1 km each
        waitFor("the hourly calorie chart shows",
                () -> f.getView().findViewById(R.id.view_calories_chart).getVisibility() == View.VISIBLE);

        // a touch left of the chart's bars selects no bar and is handled without a crash
        View chart = f.getView().findViewById(R.id.view_calories_chart);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, -50, 10, 0));
        }

        // back to the main view
        f.getView().findViewById(R.id.txt_title_right_arrow).performClick();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.txt_home_steps).getVisibility());
    }

    @Test
    public void timelineShowsTheDaysWorkoutAndOpensItsDetails() throws Exception {
        loginAndIdle("13800000203");
        SportRecordUploadReq record = new SportRecordUploadReq();
        record.startTime = time(0, "06:00:00");
        record.endTime = time(0, "06:30:00");
        record.distance = "2500";
        record.steps = 3000;
        record.duration = 1800;
        record.calories = "150";
        SportRecordMin min = new SportRecordMin();
        min.time = record.endTime;
        min.distance = 2500;
        min.track = "39.9,116.3;39.91,116.31;";
        record.recordMinList = new ArrayList<>(Arrays.asList(min));
        String serverId = HttpProxy.getProxy(IExerciseAndSleep.class).addExerciseRecordMin(record).id;

        RecordFragment f = startHome();
        ExerciseRecordPresenter timeline = RecordFragment.getDayStatisticsView(f);
        waitFor("the workout row is in the timeline", () -> row(timeline, w -> w.recordType == 2) >= 0);

        ListView list = (ListView) f.getView().findViewById(R.id.pull_refresh_list);
        View row = timeline.adapter.getView(row(timeline, w -> w.recordType == 2), null, list);
        row.findViewById(R.id.layout_timeline_item_tracker).performClick();
        Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(ExerciseDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(serverId, next.getStringExtra("server_id"));
    }

    /** The first row of the day's timeline that the rule takes, or -1. */
    public static int row(ExerciseRecordPresenter timeline, java.util.function.Predicate<RecordWrapper> rule) {
        for (int i = 0; timeline.adapter != null && i < timeline.adapter.getCount(); i++) {
            Object item = timeline.adapter.getItem(i);
            if (item instanceof RecordWrapper && rule.test((RecordWrapper) item)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void failedPullShowsTheServerError() throws Exception {
        loginAndIdle("13800000204");
        RecordFragment f = startHome();
        // the start's sync (message 7 sets this flag) reports quietly (message 26), which clears it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor("the first sync ends", () -> !RecordFragment.showTipsAlways);
        ShadowToast.reset();

        String server = HttpProxy.getBaseUrl();
        HttpProxy.setBaseUrl("http://127.0.0.1:1"); // nothing listens there
        try {
            f.onRefresh();
            waitFor("the error is shown", () -> f.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            HttpProxy.setBaseUrl(server);
        }
    }
}
