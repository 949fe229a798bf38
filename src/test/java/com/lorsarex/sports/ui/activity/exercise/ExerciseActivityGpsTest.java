package com.lorsarex.sports.ui.activity.exercise;

import static com.lorsarex.sports.StandInUsers.loginAndIdle;
import static com.lorsarex.sports.ui.activity.home.RecordFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.SportProvider;
import com.lorsarex.sports.model.sport.dto.SportRecordDataListReq;
import com.lorsarex.sports.model.sport.dto.SportRecordDataListResp;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExerciseAndSleep;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import standin.backend.StandInBackend;
import unnamed.DateUtils;
import unnamed.ExerciseServiceManager;

/**
 * A GPS workout: start, locations through Android's LocationManager, pause and resume, stop and
 * save, upload, and the details screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityGpsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }


    private static int fixes;

    /** A GPS fix 50 m north of the previous one, 10 s later. */
    private static void walk(LocationManager lm) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.9 + 0.00045 * fixes++);
        l.setLongitude(116.3);
        l.setAccuracy(5);
        l.setSpeed(5);
        l.setTime(System.currentTimeMillis() + 10000L * fixes);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float distance() {
        return ExerciseServiceManager.getInstance().getMetaData().distance;
    }

    @Test
    public void walkIsRecordedPausedSavedUploadedAndShown() throws Exception {
        User user = loginAndIdle("13800000301");
        Context app = SportApplication.getInstance();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        ExerciseActivity a = Robolectric.buildActivity(ExerciseActivity_.class, ExerciseActivity_.intent(app).get())
                .setup().get();
        a.findViewById(R.id.btn_exercise_start).performClick();
        waitFor("the service records", () -> ExerciseServiceManager.getInstance().isServiceRecording());

        for (int i = 0; i < 4; i++) {
            walk(lm);
        }
        float walked = distance();
        assertTrue("distance " + walked, walked > 100);

        // paused: fixes add nothing; resumed: they count again
        a.findViewById(R.id.btn_exercise_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        walk(lm);
        assertEquals(walked, distance(), 0.01);
        a.findViewById(R.id.btn_exercise_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        walk(lm);
        walk(lm);
        assertTrue(distance() > walked);
        // one pause/resume pair: the last point before the pause and the first after the resume
        String pausePoint = ExerciseServiceManager.getInstance().getMetaData().pausePoint;
        assertEquals(pausePoint, 1, pausePoint.length() - pausePoint.replace("|", "").length());

        // stop: confirm, save, upload, details
        a.findViewById(R.id.btn_exercise_stop).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.custom_alert_positive).performClick();
        waitFor("the details screen opens", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ExerciseDetailsActivity.class.getName(), details.getComponent().getClassName());
        long trackId = details.getLongExtra("_id", -1);

        try (Cursor c = app.getContentResolver().query(SportProvider.SPORT_RECORD_URI,
                new String[] {"END_TIME", "DISTANCE"}, "_id = ?", new String[] {String.valueOf(trackId)}, null)) {
            assertTrue(c.moveToFirst());
            assertNotNull(c.getString(0));
            assertTrue(Float.parseFloat(c.getString(1)) > 0.1f); // km
        }
        try (Cursor c = app.getContentResolver().query(SportProvider.RECORD_MIN_URI, new String[] {"TRACK"},
                "SPORT_RECORD_ID = ?", new String[] {String.valueOf(trackId)}, null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0).contains("116.3"));
        }
        SportRecordDataListReq req = new SportRecordDataListReq();
        req.startDate = DateUtils.formatDate(Calendar.getInstance().getTime());
        req.endDate = req.startDate;
        waitFor("the backend has the workout", () -> {
            try {
                SportRecordDataListResp resp = HttpProxy.getProxy(IExerciseAndSleep.class).getExerciseRecordList(req);
                return resp.exerciseRecordList != null && resp.exerciseRecordList.size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        // the local record is swapped for the server's copy, which keeps the walk's type
        waitFor("the server's copy is stored", () -> {
            try (Cursor c = app.getContentResolver().query(SportProvider.SPORT_RECORD_URI, null, "_id = ?",
                    new String[] {String.valueOf(trackId)}, null)) {
                return c.getCount() == 0;
            }
        });
        try (Cursor c = app.getContentResolver().query(SportProvider.SPORT_RECORD_URI, new String[] {"EXERCISE_TYPE"},
                "USER_ID = ?", new String[] {user.userID}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("100", c.getString(0));
        }
    }

    @Test
    public void bikeRideResumedAfterAPauseCountsOnlyTheWayRiddenSince() throws Exception {
        loginAndIdle("13800000303");
        Context app = SportApplication.getInstance();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ExerciseTypeActivity types = Robolectric.buildActivity(ExerciseTypeActivity.class).setup().get();
        types.findViewById(R.id.layout_exercise_type_bike).performClick();
        ActivityController<ExerciseActivity_> screen = Robolectric.buildActivity(ExerciseActivity_.class,
                shadowOf(types).getNextStartedActivity()).setup();
        ExerciseActivity a = screen.get();
        a.findViewById(R.id.btn_exercise_start).performClick();
        waitFor("the service records", () -> ExerciseServiceManager.getInstance().isServiceRecording());

        walk(lm);
        walk(lm);
        float ridden = distance();
        a.findViewById(R.id.btn_exercise_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        walk(lm);
        a.findViewById(R.id.btn_exercise_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        walk(lm);
        walk(lm);
        float sinceResume = distance() - ridden;
        a.findViewById(R.id.btn_exercise_stop).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive).performClick();
        waitFor("the details screen opens", () -> shadowOf(a).peekNextStartedActivity() != null);
        screen.pause().stop().destroy();

        // the 50 m between the two fixes after the resume, not the 100 m from the last fix before
        // the pause to the first after it
        assertEquals(50, sinceResume, 5);
    }

    @Test
    public void workoutWithoutDistanceLeavesNoRecord() throws Exception {
        User user = loginAndIdle("13800000302");
        Context app = SportApplication.getInstance();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ExerciseActivity a = Robolectric.buildActivity(ExerciseActivity_.class, ExerciseActivity_.intent(app).get())
                .setup().get();
        a.findViewById(R.id.btn_exercise_start).performClick();
        waitFor("the service records", () -> ExerciseServiceManager.getInstance().isServiceRecording());

        a.findViewById(R.id.btn_exercise_stop).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive).performClick();
        waitFor("the screen closes", a::isFinishing);
        try (Cursor c = app.getContentResolver().query(SportProvider.SPORT_RECORD_URI, null, "USER_ID = ?",
                new String[] {user.userID}, null)) {
            assertEquals(0, c.getCount());
        }
    }
}
