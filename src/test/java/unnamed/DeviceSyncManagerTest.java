package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExerciseAndSleep;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.model.sport.ExerciseDeviceMinData;
import com.lorsarex.sports.model.sport.SportMinData;
import com.lorsarex.sports.model.sport.dto.GetExerciseDeviceMinReq;
import com.lorsarex.sports.model.sport.dto.GetExerciseDeviceMinResp;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivity;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivityTest;
import com.lorsarex.sports.ui.activity.exercise.FitLinkDetailsActivity;
import com.lorsarex.sports.ui.activity.exercise.FitlinkExeHeartRateDetailActivity_;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.home.RecordFragment;
import com.lorsarex.sports.ui.activity.home.RecordFragmentTest;
import com.lorsarex.sports.model.home.RecordWrapper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.backend.StandInBackend;
import standin.band.BandBlePeer;
import standin.band.StandInBand;

/** Syncing a Megor band: its heart-rate frames are merged into the device minutes by time. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSyncManagerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    /**
     * The sync button of a default Megor band: 0x43 and 0x6B frames of each day, merged by time,
     * saved and uploaded; steps and heart-rate days deleted on the band.
     */
    @Test
    public void megorHeartRateIsMergedIntoTheDeviceMinutes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        assertTrue(DeviceConnectionManager.getInstance().useBle);
        User user = DeviceAppManagerActivityTest.login("13900000051");
        String code = "0301A1B3";
        DeviceBusiness.bindPedometer(code, new DeviceTypeMegor());

        StandInBand band = StandInBand.megor("00:11:22:33:44:51", code);
        band.putSteps(2, 40, 500);
        band.putSteps(2, 41, 300);
        band.putSteps(1, 3, 400); // 00:45-01:00
        band.putSteps(1, 30, 600); // 07:30-07:45
        band.addHeartRecord(1, new StandInBand.HeartRecord(7, 30, new int[]{80, 90, 100}));
        band.putSteps(0, 10, 200);
        SportMinData walk = new SportMinData(); // the phone's own steps of that day
        walk.startTime = StandInBand.dayString(1) + " 12:00:00";
        walk.endTime = StandInBand.dayString(1) + " 12:01:00";
        walk.steps = 77;
        SportDbManager.getInstance().saveSportMinData(new ArrayList<>(Arrays.asList(walk)), false);
        BandBlePeer peer = new BandBlePeer(band);
        peer.start();
        try {
            DeviceAppManagerActivityTest.syncAndCheck(DeviceAppManagerActivityTest.openManager(
                    DeviceAppManagerActivity.class, "000300011", code), band, user);
            // the band's heart-rate days are deleted too
            assertTrue(band.heartRate.isEmpty());
            String day1 = StandInBand.dayString(1);
            // the backend: each period and 2-minute entry by its end, 07:45 the steps, 07:32..07:36 the bpms
            GetExerciseDeviceMinReq req = new GetExerciseDeviceMinReq();
            req.startTime = day1 + " 00:00";
            req.endTime = day1 + " 23:59";
            GetExerciseDeviceMinResp atServer = HttpProxy.getProxy(IExerciseAndSleep.class).getExerciseDeviceMin(req);
            assertNotNull(atServer.deviceMinList);
            java.util.Map<String, ExerciseDeviceMinData> byTime = new java.util.TreeMap<String, ExerciseDeviceMinData>();
            for (ExerciseDeviceMinData m : atServer.deviceMinList) {
                byTime.put(m.time.substring(11, 16), m);
            }
            assertEquals(600, byTime.get("07:45").steps);
            assertEquals("80", byTime.get("07:32").heartRate);
            assertEquals("100", byTime.get("07:36").heartRate);

            // the record tab's yesterday (fetched from the server) lists the band's day; its row opens
            // the chart: the band's minutes, not the phone's
            user.createtime = StandInBand.dayString(30) + " 08:00:00";
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", 0)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecordFragment tab = (RecordFragment) home.getSupportFragmentManager().findFragmentByTag("home_tab_0");
            tab.getView().findViewById(R.id.img_left_arrow).performClick();
            ExerciseRecordPresenter timeline = RecordFragment.getDayStatisticsView(tab);
            java.util.function.Predicate<RecordWrapper> bandDay = w -> "000300011".equals(w.deviceAppType)
                    && day1.replace("-", "").equals(w.date.replace("-", ""));
            RecordFragmentTest.waitFor("the band's row and its day from the server", () -> RecordFragmentTest.row(timeline, bandDay) >= 0
                    && ExerciseBusiness.getInstance().getDayDataByType(user.userID, ((RecordWrapper) timeline.adapter
                            .getItem(RecordFragmentTest.row(timeline, bandDay))).date, "000300011") != null);
            timeline.adapter.getView(RecordFragmentTest.row(timeline, bandDay), null,
                    (ListView) tab.getView().findViewById(R.id.pull_refresh_list)).performClick();
            FitLinkDetailsActivity day = Robolectric.buildActivity(FitLinkDetailsActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            java.util.Map<String, Integer> bars = new java.util.TreeMap<String, Integer>();
            for (int i = 0; FitLinkDetailsActivity.getSportMinData(day, i) != null; i++) {
                SportMinData bar = FitLinkDetailsActivity.getSportMinData(day, i);
                if (bar.steps > 0) {
                    bars.put(bar.startTime.substring(11, 16), bar.steps);
                }
            }
            assertEquals("{00:45=400, 07:30=600}", bars.toString());
            assertEquals("0.7", ((TextView) day.findViewById(R.id.txt_distance)).getText().toString());
            // with the band's heart rate: its busiest bar opens the heart rate of that time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            FitLinkDetailsActivity.getChartView(day).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            FitlinkExeHeartRateDetailActivity_ rate = Robolectric.buildActivity(FitlinkExeHeartRateDetailActivity_.class,
                    shadowOf(day).getNextStartedActivity()).setup().get();
            assertEquals("100", ((TextView) rate.findViewById(R.id.txt_max_heart_rate)).getText().toString());
            assertEquals("80", ((TextView) rate.findViewById(R.id.txt_min_heart_rate)).getText().toString());
        } finally {
            peer.stop();
        }
    }
}
