package com.lorsarex.sports.ui.activity.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.plan.dto.AddMyProgramReq;
import com.lorsarex.sports.model.sport.ExerciseMetaData;
import com.lorsarex.sports.model.sport.dto.SportRecordDataListReq;
import com.lorsarex.sports.model.sport.dto.SportRecordDataListResp;
import com.lorsarex.sports.model.sport.dto.SportRecordMin;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExerciseAndSleep;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.ui.adapter.group.GroupPagerAdapter;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivityTest;
import com.lorsarex.sports.ui.activity.home.RecordFragmentTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import standin.backend.StandInBackend;
import standin.band.BandBlePeer;
import standin.band.StandInBand;
import unnamed.DateUtils;
import unnamed.DeviceConnectionManager;
import unnamed.DeviceConnectionManagerTest;
import unnamed.ExerciseServiceManager;
import unnamed.PlanManager;

/**
 * A workout in the band's real-time mode: a task of a plan that runs in it, started from the record
 * tab; the exercise screen connects the band and starts the mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    @Test
    public void deviceRealtimePlanConnectsTheBandAndStartsRealTimeMode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        assertTrue(DeviceConnectionManager.getInstance().useBle);
        DeviceAppManagerActivityTest.login("13900000091");
        DeviceBusiness.bindPedometer("0301A1B9", new DeviceTypeMegor());
        StandInBand band = StandInBand.megor("00:11:22:33:44:91", "0301A1B9");
        BandBlePeer peer = new BandBlePeer(band);
        peer.start();
        try {
            // join the catalogue's plan done in the band's real-time mode, as its start screen does
            AddMyProgramReq join = new AddMyProgramReq();
            join.programID = "1002";
            join.startDate = DateUtils.formatDate(Calendar.getInstance().getTime());
            shadowOf(Looper.getMainLooper()).idle(); // the managers bind the core service
            PlanManager.getInstance().addProgram(join);
            RecordFragmentTest.waitFor("today's tasks are stored",
                    () -> !PlanManager.getInstance().getDayPlans(join.startDate).isEmpty());

            // the record tab starts today's task
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", 0)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            while (shadowOf(home).getNextStartedActivity() != null) {
                // the guide
            }
            home.findViewById(R.id.btn_home_start_exercise).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive).performClick();
            ExerciseActivity page = Robolectric.buildActivity(ExerciseActivity_.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            // the title reads the task as the record tab titles it: type, goal and unit
            assertEquals("Walk 10min", ((TextView) page.findViewById(R.id.txtSportTypeDesc)).getText().toString());
            String connected = page.getString(R.string.fitlink_realtime_mode_connected);
            long deadline = System.currentTimeMillis() + 40000;
            while (!connected.equals(ShadowToast.getTextOfLatestToast())) {
                assertTrue("real-time mode never starts", System.currentTimeMillis() < deadline);
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertNotNull(ExerciseActivity.getRealTimeData(page));
            assertTrue(ExerciseActivity.getRealTimeData(page).requestResult);
            boolean started = false;
            synchronized (band) {
                for (byte[] r : band.requests) {
                    started |= r[0] == 0x69;
                }
            }
            assertTrue("real-time heart rate not started on the band", started);
            // the heart tab opens the heart curve page, the music tab the music page
            ViewPager pager = (ViewPager) page.findViewById(R.id.exercise_view_pager);
            page.findViewById(R.id.img_heart_curve).performClick();
            assertNotNull(((GroupPagerAdapter) pager.getAdapter()).views.get(pager.getCurrentItem())
                    .findViewById(R.id.heartRateDiagramView));
            page.findViewById(R.id.img_exercise_music).performClick();
            assertNull(((GroupPagerAdapter) pager.getAdapter()).views.get(pager.getCurrentItem())
                    .findViewById(R.id.heartRateDiagramView));

            // the workout: the band pushes steps and three heart rates, then the user stops it
            page.findViewById(R.id.btn_exercise_start).performClick();
            RecordFragmentTest.waitFor("the service records",
                    () -> ExerciseServiceManager.getInstance().isServiceRecording());
            Calendar today = Calendar.getInstance();
            int month = today.get(Calendar.MONTH) + 1;
            int day = today.get(Calendar.DAY_OF_MONTH);
            // 0x09: steps, pace, kcal / 100, distance / 100 (km), each 3 bytes low first; month, day
            DeviceConnectionManagerTest.push(peer, 0x09, 100, 0, 0, 90, 0, 0, 0xF4, 0x01, 0, 10, 0, 0, month, day);
            DeviceConnectionManagerTest.push(peer, 0x09, 200, 0, 0, 90, 0, 0, 0xE8, 0x03, 0, 20, 0, 0, month, day);
            DeviceConnectionManagerTest.push(peer, 0x69, 95);
            DeviceConnectionManagerTest.push(peer, 0x69, 70);
            DeviceConnectionManagerTest.push(peer, 0x69, 88);
            RecordFragmentTest.waitFor("the workout has the steps and heart rates", () -> {
                ExerciseMetaData data = ExerciseServiceManager.getInstance().getMetaData();
                return data.distance > 0 && data.heartrate.split(";").length == 3;
            });
            page.findViewById(R.id.btn_exercise_stop).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive).performClick();

            // the uploaded workout's lowest heart rate is the lowest reading
            SportRecordDataListReq req = new SportRecordDataListReq();
            req.startDate = join.startDate;
            req.endDate = join.startDate;
            RecordFragmentTest.waitFor("the backend has the workout", () -> {
                try {
                    SportRecordDataListResp resp = HttpProxy.getProxy(IExerciseAndSleep.class).getExerciseRecordList(req);
                    return resp.exerciseRecordList != null && resp.exerciseRecordList.size() == 1;
                } catch (Exception e) {
                    return false;
                }
            });
            SportRecordMin min = HttpProxy.getProxy(IExerciseAndSleep.class).getExerciseRecordList(req)
                    .exerciseRecordList.get(0).recordMinList.get(0);
            assertEquals("95.0", min.maxHeartRate);
            assertEquals("70.0", min.minHeartRate);
        } finally {
            peer.stop();
        }
    }
}
