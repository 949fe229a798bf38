package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.dto.SportDataListReq;
import com.lorsarex.sports.model.sport.dto.SportDataListResp;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExerciseAndSleep;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.type.DeviceTypeTrackerIbody;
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
import standin.band.BandSerialDriver;
import standin.band.StandInBand;

/** Syncing a pedometer over the USB cradle (micro USB cable). */
@RunWith(RobolectricTestRunner.class)
public class UsbDeviceManagerTest {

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
     * With the cradle plugged in, the sync button of the default pedometer syncs over USB: date and
     * profile written, each day's 17-byte frames read, saved, uploaded, past days deleted.
     */
    @Test
    public void syncButtonSyncsThePedometerOverTheCable() throws Exception {
        User user = DeviceAppManagerActivityTest.login("13900000031");
        String code = "0102A1B2C3D4";
        DeviceBusiness.bindPedometer(code, new DeviceTypeTrackerIbody());

        StandInBand band = StandInBand.usbTracker(code);
        band.putSteps(2, 40, 500);
        band.putSteps(2, 41, 300);
        band.putSteps(1, 30, 1000);
        band.putSteps(0, 10, 200);
        BandSerialDriver.attach(RuntimeEnvironment.getApplication(), band);
        {
            ConnectTypeListAdapter.DeviceAppEntity entity = new ConnectTypeListAdapter.DeviceAppEntity();
            entity.typeCode = "000100012";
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
            // the phone's database
            String day2 = StandInBand.dayString(2);
            String day1 = StandInBand.dayString(1);
            assertEquals(800, DeviceAppManagerActivityTest.steps(ExerciseBusiness.getInstance().getMinDataList(user.userID, day2, 1, null)));
            assertEquals(1000, DeviceAppManagerActivityTest.steps(ExerciseBusiness.getInstance().getMinDataList(user.userID, day1, 1, null)));
            // the backend
            SportDataListReq req = new SportDataListReq();
            req.startDate = day2;
            req.endDate = day1;
            SportDataListResp atServer = HttpProxy.getProxy(IExerciseAndSleep.class).getExerciseDataList(req);
            assertNotNull(atServer.exerciseDataWrapers);
            assertEquals(2, atServer.exerciseDataWrapers.length);
            assertEquals(800, atServer.exerciseDataWrapers[0].exerciseDataInDay.steps);
            assertEquals(1000, atServer.exerciseDataWrapers[1].exerciseDataInDay.steps);
            // the page is back to its sync button
            assertEquals(View.VISIBLE, syncButton.getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.mDeviceSyncProgressRegion).getVisibility());
        }
    }
}
