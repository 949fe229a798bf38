package unnamed;

import static com.lorsarex.sports.StandInUsers.loginAndIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.SportProvider;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.ExerciseRecord;
import com.lorsarex.sports.model.sport.SportMinData;
import com.lorsarex.sports.model.sport.dto.SportRecordDataListReq;
import com.lorsarex.sports.model.sport.dto.SportRecordMin;
import com.lorsarex.sports.model.sport.dto.SportDataListReq;
import com.lorsarex.sports.model.sport.dto.SportDataListResp;
import com.lorsarex.sports.model.sport.dto.SynSportDataReq;
import com.lorsarex.sports.model.sync.SynResultMetaData;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExerciseAndSleep;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.backend.StandInBackend;

/**
 * Background sync (SyncBusiness / SportDataSyncManager) on the core service's thread, against the
 * stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncBusinessTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }


    /** Collects what the sync reports to the home screen (MessageCenter group 0, what 1). */
    static final class Results extends Handler {
        final List<Object> results = new ArrayList<>();

        Results() {
            super(Looper.getMainLooper());
            MessageCenter.register(0, this);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                results.add(msg.obj);
            }
        }

        SynResultMetaData await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 15000;
            while (results.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // runs the delayed report
            }
            MessageCenter.unregister(0, this);
            assertTrue("the sync reports nothing", !results.isEmpty());
            return (SynResultMetaData) results.get(0);
        }
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return DateUtils.formatDate(c.getTime());
    }

    private static String time(int offset, String hhmmss) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return DateUtils.dateFormat().format(c.getTime()) + " " + hhmmss;
    }

    private static SportMinData minute(String start, String end, int steps) {
        SportMinData m = new SportMinData();
        m.startTime = start;
        m.endTime = end;
        m.steps = steps;
        m.distance = "0.1";
        m.calories = "5";
        m.isSend = 0;
        return m;
    }

    private static ContentResolver resolver() {
        return SportApplication.getInstance().getContentResolver();
    }

    @Test
    public void pullSyncUploadsUnsentMinutesAndReadsTheDayBack() throws Exception {
        User user = loginAndIdle("13800000101");
        SportDbManager.getInstance().saveSportMinData(new ArrayList<>(Arrays.asList(
                minute(time(0, "08:00:00"), time(0, "08:01:00"), 100),
                minute(time(0, "08:01:00"), time(0, "08:02:00"), 50))), false);

        Results results = new Results();
        SyncBusiness.getInstance().sendSyncUploadMessage(day(0), 0, false);
        assertTrue(results.await().isAllsyncSuccess);

        // the server has the minutes
        SportDataListReq req = new SportDataListReq();
        req.startDate = day(0);
        req.endDate = day(0);
        SportDataListResp resp = HttpProxy.getProxy(IExerciseAndSleep.class).getExerciseDataList(req);
        assertEquals(1, resp.exerciseDataWrapers.length);
        assertEquals(150, resp.exerciseDataWrapers[0].exerciseDataInDay.steps);
        // the rows are marked sent, and the day's summary came back from the server
        try (Cursor c = resolver().query(SportProvider.PEDOMETER_MIN_URI, null, "user_id = ? AND is_send = 0",
                new String[] {user.userID}, null)) {
            assertEquals(0, c.getCount());
        }
        assertEquals(150, ExerciseBusiness.getInstance().getDayData(user.userID, day(0), true).steps);
    }

    @Test
    public void dayDownloadStoresWhatAnotherPhoneUploaded() throws Exception {
        User user = loginAndIdle("13800000102");
        SynSportDataReq upload = new SynSportDataReq();
        upload.immediately = "0";
        upload.exerciseDataList = new ArrayList<>(Arrays.asList(minute(time(-1, "20:00:00"), time(-1, "20:01:00"), 321)));
        HttpProxy.getProxy(IExerciseAndSleep.class).addExerciseData(upload);

        Results results = new Results();
        SyncBusiness.getInstance().syncSpecifiedData(day(-1));
        assertTrue(results.await().isAllsyncSuccess);

        assertNotNull(ExerciseBusiness.getInstance().getDayData(user.userID, day(-1), true));
        assertEquals(321, ExerciseBusiness.getInstance().getDayData(user.userID, day(-1), true).steps);
    }

    @Test
    public void changedDeviceAppListClearsTodaysRecordsByStartTime() throws Exception {
        User user = loginAndIdle("13800000103");
        PreferenceHelper.putObject("pref_bind_device_app_list", null); // nothing cached: the list has changed
        for (String start : new String[] {time(0, "07:00:00"), time(-1, "07:00:00")}) {
            ContentValues v = new ContentValues();
            v.put("USER_ID", user.userID);
            v.put("START_TIME", start);
            v.put("END_TIME", start.substring(0, 11) + "07:30:00");
            v.put("IS_SEND", 1);
            resolver().insert(SportProvider.SPORT_RECORD_URI, v);
        }

        Results results = new Results();
        SyncBusiness.getInstance().syncSpecifiedData(day(-1));
        results.await();

        try (Cursor c = resolver().query(SportProvider.SPORT_RECORD_URI, new String[] {"START_TIME"}, "USER_ID = ?",
                new String[] {user.userID}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(time(-1, "07:00:00"), c.getString(0));
        }
    }

    @Test
    public void syncUploadsAnUnsentWorkoutAndMarksItSent() throws Exception {
        User user = loginAndIdle("13800000104");
        PreferenceHelper.putObject("pref_bind_device_app_list", null);
        SyncBusiness.getInstance().syncSpecifiedData(day(0)); // the first sync after the app list is known
        new Results().await();

        ExerciseRecord record = new ExerciseRecord();
        record.startTime = time(0, "06:00:00");
        record.endTime = time(0, "06:30:00");
        record.distance = "2.5";
        record.steps = 3000;
        record.duration = 1800;
        record.calories = "150";
        record.isSend = 0;
        long id = Long.parseLong(resolver().insert(SportProvider.SPORT_RECORD_URI, SportDbManager.recordToValues(record))
                .getLastPathSegment());
        SportRecordMin min = new SportRecordMin();
        min.time = record.endTime;
        min.distance = 2500;
        min.track = "39.9,116.3;39.91,116.31;";
        SportDbManager.getInstance().insertRecordMin(id, min);

        Results results = new Results();
        SyncBusiness.getInstance().sendSyncUploadMessage(day(0), 0, false);
        results.await();

        SportRecordDataListReq req = new SportRecordDataListReq();
        req.startDate = day(0);
        req.endDate = day(0);
        List<ExerciseRecord> onServer = HttpProxy.getProxy(IExerciseAndSleep.class).getExerciseRecordList(req).exerciseRecordList;
        assertEquals(1, onServer.size());
        assertEquals("2.5", onServer.get(0).distance);
        assertTrue(SportDbManager.getInstance().queryNonSentRecordIds().isEmpty());
    }

    /** Two bands' totals of a day, the later one without steps: the day keeps the other band's steps. */
    @Test
    public void aLaterBandDayWithoutStepsLeavesTheOtherBandsDay() throws Exception {
        User user = loginAndIdle("13800000105");
        ArrayList<ExerciseDataInDay> bands = new ArrayList<>();
        for (int steps : new int[] {800, 0}) {
            ExerciseDataInDay d = new ExerciseDataInDay();
            d.date = day(-1);
            d.steps = steps;
            d.deviceAppType = steps > 0 ? "1001" : "1002";
            d.createTime = time(-1, steps > 0 ? "08:00:00" : "09:00:00");
            bands.add(d);
        }
        ExerciseBusiness.getInstance().dbManager.saveSportDayData(new ArrayList<ExerciseDataInDay>(), bands);
        assertEquals(800, ExerciseBusiness.getInstance().getDayDataByType(user.userID, day(-1), null).steps);
    }
}
