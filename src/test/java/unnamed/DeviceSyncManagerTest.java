package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExerciseAndSleep;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.model.sport.ExerciseDeviceMinData;
import com.lorsarex.sports.model.sport.dto.GetExerciseDeviceMinReq;
import com.lorsarex.sports.model.sport.dto.GetExerciseDeviceMinResp;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivity;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivityTest;
import com.lorsarex.sports.ui.adapter.connect.ConnectTypeListAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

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
        band.putSteps(1, 30, 1000);
        band.addHeartRecord(1, new StandInBand.HeartRecord(7, 30, new int[]{80, 90, 100}));
        band.putSteps(0, 10, 200);
        BandBlePeer peer = new BandBlePeer(band);
        peer.start();
        try {
            ConnectTypeListAdapter.DeviceAppEntity entity = new ConnectTypeListAdapter.DeviceAppEntity();
            entity.typeCode = "000300011";
            entity.address = code;
            entity.isDefault = true;
            entity.isBound = true;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAppManagerActivity.class);
            intent.putExtra("devie_app_entity", entity);
            DeviceAppManagerActivity page = Robolectric.buildActivity(DeviceAppManagerActivity.class, intent)
                    .setup().get();
            View syncButton = page.findViewById(R.id.mSyncDeviceBtn);
            assertEquals(View.VISIBLE, syncButton.getVisibility());
            syncButton.performClick();

            boolean progressShown = false;
            long deadline = System.currentTimeMillis() + 90000;
            while ((band.days.containsKey(1) || DeviceSyncManager.getInstance().syncing)
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                progressShown |= page.findViewById(R.id.mDeviceSyncProgressRegion).getVisibility() == View.VISIBLE;
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("progress shown while syncing", progressShown);
            assertFalse("sync still running", DeviceSyncManager.getInstance().syncing);
            // the band: clock and profile written, past days deleted, today kept
            assertTrue(band.clock[0] > 0);
            assertTrue(band.user[2] > 0);
            assertFalse(band.days.containsKey(2));
            assertFalse(band.days.containsKey(1));
            assertTrue(band.days.containsKey(0));
            assertTrue(band.heartRate.isEmpty());
            // the phone's database
            String day2 = StandInBand.dayString(2);
            String day1 = StandInBand.dayString(1);
            assertEquals(800, DeviceAppManagerActivityTest.steps(ExerciseBusiness.getInstance().getMinDataList(user.userID, day2, 1, null)));
            assertEquals(1000, DeviceAppManagerActivityTest.steps(ExerciseBusiness.getInstance().getMinDataList(user.userID, day1, 1, null)));
            // the backend: 07:30 has the steps and the first bpm, 07:32 and 07:34 the other bpms
            GetExerciseDeviceMinReq req = new GetExerciseDeviceMinReq();
            req.startTime = day1 + " 00:00";
            req.endTime = day1 + " 23:59";
            GetExerciseDeviceMinResp atServer = HttpProxy.getProxy(IExerciseAndSleep.class).getExerciseDeviceMin(req);
            assertNotNull(atServer.deviceMinList);
            java.util.Map<String, ExerciseDeviceMinData> byTime = new java.util.TreeMap<String, ExerciseDeviceMinData>();
            for (ExerciseDeviceMinData m : atServer.deviceMinList) {
                byTime.put(m.time.substring(11, 16), m);
            }
            assertEquals(1000, byTime.get("07:30").steps);
            assertEquals("80", byTime.get("07:30").heartRate);
            assertEquals("90", byTime.get("07:32").heartRate);
            assertEquals("100", byTime.get("07:34").heartRate);
            // the page is back to its sync button
            assertEquals(View.VISIBLE, syncButton.getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.mDeviceSyncProgressRegion).getVisibility());
        } finally {
            peer.stop();
        }
    }
}
