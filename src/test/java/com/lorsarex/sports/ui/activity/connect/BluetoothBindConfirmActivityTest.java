package com.lorsarex.sports.ui.activity.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.DeviceApp;
import com.lorsarex.sports.model.device.dto.MyDeviceAppListResp;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.model.sport.dto.SleepDataListReq;
import com.lorsarex.sports.network.IExerciseAndSleep;
import com.lorsarex.sports.network.iDevice;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.transaction.device.type.DeviceTypeHuanyuRainbow;
import com.lorsarex.sports.transaction.device.type.DeviceTypeRainbowIbody;
import com.lorsarex.sports.transaction.device.type.DeviceTypeTrackerIbody;
import com.lorsarex.sports.transaction.device.type.DeviceTypeUtrakOne;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

import standin.backend.StandInBackend;
import standin.band.BandBlePeer;
import standin.band.StandInBand;
import unnamed.DeviceConnectionManager;
import unnamed.DeviceSyncManager;
import unnamed.PreferenceHelper;
import unnamed.UserBusiness;

/**
 * Binding a band over BLE: start page scans, the devices page lists the band, the confirm page
 * knocks it, sets it up and binds it at the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothBindConfirmActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    @Before
    public void bleAndUser() throws Exception {
        // DeviceConnectionManager decides on BLE once, when it is first loaded
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        assertTrue(DeviceConnectionManager.getInstance().useBle);
        PreferenceHelper.putObject("pref_bind_device_app_list", null);
    }

    /** The manager outlives a test: unbound, its services take the next test's Bluetooth adapter. */
    @After
    public void unbindServices() {
        DeviceConnectionManager.getInstance().stopServices();
    }

    /** Lets 20 ms pass on the worker threads and on the main looper's clock alike. */
    public static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            idle();
        }
        return next;
    }

    /** Start page → devices page → pick the band → confirm page; returns the confirm page. */
    private BluetoothBindConfirmActivity reachConfirmPage(AbstractDeviceType type) throws Exception {
        return reachConfirmPage(type, BluetoothBindConfirmActivity.class);
    }

    private <T extends Activity> T reachConfirmPage(AbstractDeviceType type, Class<T> confirmPage) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BluetoothBindStartActivity.class);
        start.putExtra("deviceType", type);
        Activity startPage = Robolectric.buildActivity(BluetoothBindStartActivity.class, start).setup().get();
        Intent devices = nextStarted(startPage, 15000);
        assertNotNull("the scan finds no band", devices);
        assertEquals(BluetoothBindDevicesActivity.class.getName(), devices.getComponent().getClassName());

        BluetoothBindDevicesActivity devicesPage = Robolectric.buildActivity(BluetoothBindDevicesActivity.class,
                devices).setup().get();
        GridView grid = (GridView) devicesPage.findViewById(R.id.list_device);
        long deadline = System.currentTimeMillis() + 15000;
        while (grid.getAdapter().getCount() < 2 && System.currentTimeMillis() < deadline) {
            idle();
        }
        assertEquals("the band is listed", 2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.custom_alert_positive).performClick();
        Intent bind = nextStarted(devicesPage, 1000);
        assertEquals(confirmPage.getName(), bind.getComponent().getClassName());
        return Robolectric.buildActivity(confirmPage, bind).setup().get();
    }

    /** An hour of sleep: three minutes with movement. */
    private static int[] anHour() {
        int[] counts = new int[60];
        counts[2] = 70;
        counts[3] = 65;
        counts[30] = 4;
        return counts;
    }

    /**
     * A Utrak holding nights of these counts: its confirm page connects over the UART, sets the
     * band's clock and binds it under its address; then the sync on its manager page runs until the
     * nights are read (a full sleep area takes over a minute) or the sync ends. Returns the band.
     */
    private StandInBand bindUtrakAndSync(String phone, String address, int[] counts, Calendar... nights) throws Exception {
        DeviceAppManagerActivityTest.login(phone);
        StandInBand band = StandInBand.utrak(address);
        for (Calendar night : nights) {
            band.utrak.putSleep(night, counts);
        }
        BandBlePeer peer = new BandBlePeer(band);
        peer.start();
        try {
            Intent result = nextStarted(reachConfirmPage(new DeviceTypeUtrakOne(),
                    JasonicBLEBindConfirmActivity.class), 30000);
            assertNotNull("binding ends on no screen", result);
            assertEquals(DeviceBindResultActivity.class.getName(), result.getComponent().getClassName());
            assertEquals(address, result.getStringExtra("device_code"));

            DeviceAppManagerActivity page = DeviceAppManagerActivityTest.openManager(DeviceAppManagerActivity.class,
                    "000900011", address);
            page.findViewById(R.id.mSyncDeviceBtn).performClick();
            long deadline = System.currentTimeMillis() + 240000;
            while ((band.utrak.hasSleep() || DeviceSyncManager.getInstance().syncing)
                    && System.currentTimeMillis() < deadline) {
                idle();
            }
            return band;
        } finally {
            peer.stop();
        }
    }

    /** A Utrak is bound under its address with its clock set, and the night's sleep is read and uploaded. */
    @Test
    public void utrakIsBoundOverItsUartAndItsSleepRead() throws Exception {
        Calendar night = Calendar.getInstance();
        night.add(Calendar.DAY_OF_MONTH, -1);
        night.set(Calendar.HOUR_OF_DAY, 22);
        night.set(Calendar.MINUTE, 30);
        StandInBand band = bindUtrakAndSync("13900000002", "00:11:22:33:44:09", anHour(), night);
        assertTrue(band.utrak.clock[0] > 0);
        assertEquals("000900011", HttpProxy.getProxy(iDevice.class).getMyDeviceAppList().defaultDeviceAppType);
        SleepDataListReq req = new SleepDataListReq();
        req.startDate = StandInBand.dayString(1);
        req.endDate = StandInBand.dayString(0);
        assertEquals("the night's sleep uploaded", 1,
                HttpProxy.getProxy(IExerciseAndSleep.class).getSleepNatureDataList(req).sleepDataWrapers.length);
    }

    /**
     * A Utrak whose clock was reset holds a night dated 2009 (year byte 9): the sync still reads
     * that night, clears it on the band and uploads it under its 2009 date.
     */
    @Test
    public void utrakNightFromAResetClockIsReadAndUploaded() throws Exception {
        Calendar night = Calendar.getInstance();
        night.clear();
        night.set(2009, Calendar.JUNE, 14, 22, 30);
        StandInBand band = bindUtrakAndSync("13900000004", "00:11:22:33:44:0A", anHour(), night);
        assertFalse("the 2009 night is left on the band", band.utrak.hasSleep());
        SleepDataListReq req = new SleepDataListReq();
        req.startDate = "2009-06-14";
        req.endDate = "2009-06-14";
        assertEquals("the 2009 night uploaded", 1,
                HttpProxy.getProxy(IExerciseAndSleep.class).getSleepNatureDataList(req).sleepDataWrapers.length);
    }

    /** Two long nights fill the Utrak's sleep area with no end flag left: both are read and uploaded. */
    @Test
    public void utrakWithAFullSleepAreaHasAllItsNightsRead() throws Exception {
        int[] counts = new int[635];
        Arrays.fill(counts, 3);
        Calendar[] nights = new Calendar[2];
        for (int i = 0; i < 2; i++) {
            nights[i] = Calendar.getInstance();
            nights[i].add(Calendar.DAY_OF_MONTH, i - 3);
            nights[i].set(Calendar.HOUR_OF_DAY, 20);
            nights[i].set(Calendar.MINUTE, 0);
        }
        StandInBand band = bindUtrakAndSync("13900000005", "00:11:22:33:44:0B", counts, nights);
        assertFalse("the nights are left on the band", band.utrak.hasSleep());
        SleepDataListReq req = new SleepDataListReq();
        req.startDate = StandInBand.dayString(3);
        req.endDate = StandInBand.dayString(0);
        assertEquals("both nights uploaded, on the three days they touch", 3,
                HttpProxy.getProxy(IExerciseAndSleep.class).getSleepNatureDataList(req).sleepDataWrapers.length);
    }

    /**
     * The user does not knock at first: the no-knock dialog shows and nothing is bound; "try again"
     * and a knock then set the band up, bind it at the backend and save it locally.
     */
    @Test
    public void knockedBandIsSetUpAndBoundAtTheBackend() throws Exception {
        DeviceAppManagerActivityTest.login("13900000001");
        StandInBand band = StandInBand.rainbow("00:11:22:33:44:01", "0101A1B2");
        band.putSteps(1, 40, 500);
        band.answerKnock = false;
        BandBlePeer peer = new BandBlePeer(band);
        peer.start();
        try {
            BluetoothBindConfirmActivity confirmPage = reachConfirmPage(new DeviceTypeRainbowIbody());
            Dialog loading = ShadowDialog.getLatestDialog();
            long deadline = System.currentTimeMillis() + 30000;
            while (ShadowDialog.getLatestDialog() == loading && System.currentTimeMillis() < deadline) {
                idle();
            }
            Dialog noKnock = ShadowDialog.getLatestDialog();
            assertTrue(noKnock.isShowing());
            assertEquals(confirmPage.getString(R.string.connect_by_ble_no_knockme_msg),
                    ((TextView) noKnock.findViewById(R.id.custom_alert_message)).getText().toString());
            assertTrue(HttpProxy.getProxy(iDevice.class).getMyDeviceAppList().deviceAppList.isEmpty());

            band.answerKnock = true;
            noKnock.findViewById(R.id.custom_alert_positive).performClick();
            Intent result = nextStarted(confirmPage, 30000);
            assertNotNull("binding ends on no screen", result);
            assertEquals(DeviceBindResultActivity.class.getName(), result.getComponent().getClassName());
            assertEquals("0101A1B2", result.getStringExtra("device_code"));
            assertTrue(result.getBooleanExtra("has_old_data", false));
            assertTrue(result.getBooleanExtra("is_first_bind", false));
            assertEquals(77, result.getIntExtra("device_capacity", -1)); // level 6 of 8
            // the band got the clock and the user's profile
            assertTrue(band.clock[0] > 0);
            assertTrue(band.user[2] > 0);

            MyDeviceAppListResp atServer = HttpProxy.getProxy(iDevice.class).getMyDeviceAppList();
            assertEquals("000100011", atServer.defaultDeviceAppType);
            assertEquals("0101A1B2", atServer.deviceAppList.get(0).device.deviceCode);
            MyDeviceAppListResp saved = (MyDeviceAppListResp) PreferenceHelper.getObject("pref_bind_device_app_list");
            boolean found = false;
            for (DeviceApp app : saved.deviceAppList) {
                found |= app.device != null && "0101A1B2".equals(app.device.deviceCode);
            }
            assertTrue("bound band saved locally", found);
            assertEquals("0101A1B2", UserBusiness.getDefaultDeviceUniqueId());
        } finally {
            peer.stop();
        }
    }

    /**
     * With a Huanyu band, an "iBody tracker" and an old-style "ibod-01-..." band in reach: the
     * tracker's name holds no code, so the backend refuses its bind and the page shows the
     * failure; the Huanyu page lists only the Huanyu band (the old-style name has no "ibody" to
     * take a code after) and binds it under the code in its name.
     */
    @Test
    public void eachFamilyBindsUnderItsOwnCodeOrShowsTheFailure() throws Exception {
        DeviceAppManagerActivityTest.login("13900000003");
        BandBlePeer tracker = new BandBlePeer(new StandInBand("00:11:22:33:44:02", "iBody tracker", "", false, 9600));
        BandBlePeer huanyu = new BandBlePeer(new StandInBand("00:11:22:33:44:03", "ibody 0201A1E1", "0201A1E1", false, 115200));
        BandBlePeer oldStyle = new BandBlePeer(new StandInBand("00:11:22:33:44:04", "ibod-01-0101A1E2", "0101A1E2", false, 115200));
        tracker.start();
        huanyu.start();
        oldStyle.start();
        try {
            BluetoothBindConfirmActivity confirmPage = reachConfirmPage(new DeviceTypeTrackerIbody());
            String failure = confirmPage.getString(R.string.connect_by_ble_no_knockme_msg);
            long deadline = System.currentTimeMillis() + 30000;
            TextView message;
            while ((message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_message)) == null
                    || !failure.equals(message.getText().toString())) {
                assertNull("the refused bind reports success", shadowOf(confirmPage).getNextStartedActivity());
                assertTrue("no failure shown", System.currentTimeMillis() < deadline);
                idle();
            }
            assertTrue(HttpProxy.getProxy(iDevice.class).getMyDeviceAppList().deviceAppList.isEmpty());

            Intent result = nextStarted(reachConfirmPage(new DeviceTypeHuanyuRainbow()), 30000);
            assertEquals(DeviceBindResultActivity.class.getName(), result.getComponent().getClassName());
            assertEquals("0201A1E1", result.getStringExtra("device_code"));
            MyDeviceAppListResp atServer = HttpProxy.getProxy(iDevice.class).getMyDeviceAppList();
            assertEquals("000200011", atServer.defaultDeviceAppType);
            assertEquals("0201A1E1", atServer.deviceAppList.get(0).device.deviceCode);
        } finally {
            tracker.stop();
            huanyu.stop();
            oldStyle.stop();
        }
    }
}
