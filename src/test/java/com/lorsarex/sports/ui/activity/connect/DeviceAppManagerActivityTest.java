package com.lorsarex.sports.ui.activity.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.StandInUsers;
import com.lorsarex.sports.model.sport.SportMinData;
import com.lorsarex.sports.model.sport.dto.SleepDataListReq;
import com.lorsarex.sports.model.sport.dto.SleepDataListResp;
import com.lorsarex.sports.model.sport.dto.SportDataListReq;
import com.lorsarex.sports.model.sport.dto.SportDataListResp;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IExerciseAndSleep;
import com.lorsarex.sports.network.iDevice;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.type.DeviceTypeRainbowIbody;
import com.lorsarex.sports.ui.adapter.connect.ConnectTypeListAdapter;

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
import java.util.List;

import standin.backend.StandInBackend;
import standin.band.BandBlePeer;
import standin.band.StandInBand;
import unnamed.DeviceConnectionManager;
import unnamed.DeviceSyncManager;
import unnamed.ExerciseBusiness;

/** The device manager page of a bound band: manual sync over BLE, default switch, unbind. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAppManagerActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    /** A registered, logged-in user (as a login leaves it). */
    public static User login(String mobile) throws Exception {
        User user = StandInUsers.saved(mobile, true);
        SportApplication.setUser(user);
        return user;
    }

    public static int steps(List<SportMinData> rows) {
        int sum = 0;
        for (SportMinData row : rows) {
            sum += row.steps;
        }
        return sum;
    }

    /** The manager page (DeviceAppManagerActivity or a band's own) of a bound default device, opened as the device list opens it. */
    public static <T extends Activity> T openManager(Class<T> page, String typeCode, String code) {
        ConnectTypeListAdapter.DeviceAppEntity entity = new ConnectTypeListAdapter.DeviceAppEntity();
        entity.typeCode = typeCode;
        entity.address = code;
        entity.isDefault = true;
        entity.isBound = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        intent.putExtra("devie_app_entity", entity);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /**
     * Taps the sync button and waits for the sync's end. Checks what every sync of a band holding
     * 800 steps two days ago, 1000 yesterday and some today leaves: progress shown meanwhile, clock
     * and profile written, past days deleted on the band and today kept, the past days' steps in
     * the phone's database, the page back to its sync button.
     */
    public static void syncAndCheck(DeviceAppManagerActivity page, StandInBand band, User user) throws Exception {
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
        assertEquals(800, steps(ExerciseBusiness.getInstance().getMinDataList(user.userID, StandInBand.dayString(2), 1, null)));
        assertEquals(1000, steps(ExerciseBusiness.getInstance().getMinDataList(user.userID, StandInBand.dayString(1), 1, null)));
        // the page is back to its sync button
        assertEquals(View.VISIBLE, syncButton.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.mDeviceSyncProgressRegion).getVisibility());
    }

    /** The backend holds the day totals of such a sync: 800 steps two days ago, 1000 yesterday. */
    public static void checkStepsUploaded() throws Exception {
        SportDataListReq req = new SportDataListReq();
        req.startDate = StandInBand.dayString(2);
        req.endDate = StandInBand.dayString(1);
        SportDataListResp atServer = HttpProxy.getProxy(IExerciseAndSleep.class).getExerciseDataList(req);
        assertNotNull(atServer.exerciseDataWrapers);
        assertEquals(2, atServer.exerciseDataWrapers.length);
        assertEquals(800, atServer.exerciseDataWrapers[0].exerciseDataInDay.steps);
        assertEquals(1000, atServer.exerciseDataWrapers[1].exerciseDataInDay.steps);
    }

    /**
     * The sync button of the default band: date and profile written, each day's frames read,
     * saved in the database, uploaded, and the past days deleted on the band (today kept).
     */
    @Test
    public void syncButtonSavesUploadsAndDeletesTheBandsDays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        assertTrue(DeviceConnectionManager.getInstance().useBle);
        User user = login("13900000011");
        String code = "0101A1B3";
        DeviceBusiness.bindPedometer(code, new DeviceTypeRainbowIbody());

        StandInBand band = StandInBand.rainbow("00:11:22:33:44:11", code);
        band.putSteps(2, 40, 500);
        band.putSteps(2, 41, 300);
        band.putSteps(1, 30, 1000);
        band.putSleep(1, 4, 3);
        band.putSleep(1, 5, 1);
        band.putSteps(0, 10, 200);
        BandBlePeer peer = new BandBlePeer(band);
        peer.start();
        try {
            syncAndCheck(openManager(DeviceAppManagerActivity.class, "000100011", code), band, user);
            checkStepsUploaded();
            SleepDataListReq sleepReq = new SleepDataListReq();
            sleepReq.startDate = StandInBand.dayString(1);
            sleepReq.endDate = sleepReq.startDate;
            SleepDataListResp sleepAtServer = HttpProxy.getProxy(IExerciseAndSleep.class).getSleepNatureDataList(sleepReq);
            assertEquals("the night's sleep uploaded", 1, sleepAtServer.sleepDataWrapers.length);
        } finally {
            peer.stop();
        }
    }

    /** Dropping the band as default, then unbinding it: both reach the backend and the local list. */
    @Test
    public void defaultSwitchAndUnbindReachTheBackend() throws Exception {
        login("13900000012");
        String code = "0101A1B4";
        DeviceBusiness.bindPedometer(code, new DeviceTypeRainbowIbody());
        DeviceAppManagerActivity page = openManager(DeviceAppManagerActivity.class, "000100011", code);
        iDevice server = HttpProxy.getProxy(iDevice.class);

        page.findViewById(R.id.btn_set_default).performClick();
        long deadline = System.currentTimeMillis() + 10000;
        while (page.findViewById(R.id.mSyncDeviceBtn).getVisibility() == View.VISIBLE
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("0000", server.getMyDeviceAppList().defaultDeviceAppType);
        assertEquals(View.GONE, page.findViewById(R.id.mSyncDeviceBtn).getVisibility());

        page.findViewById(R.id.btn_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive).performClick();
        Intent next = BluetoothBindConfirmActivityTest.nextStarted(page, 10000);
        assertNotNull("unbinding ends on no screen", next);
        assertEquals(DeviceAppShowActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertTrue(server.getMyDeviceAppList().deviceAppList.isEmpty());
        assertTrue(DeviceBusiness.isUnbound());
    }

    /** Unbinding needs the network: offline the page refuses with a message and asks nothing. */
    @Test
    public void unbindIsRefusedOffline() throws Exception {
        login("13900000013");
        DeviceBusiness.bindPedometer("0101A1B9", new DeviceTypeRainbowIbody());
        DeviceAppManagerActivity page = openManager(DeviceAppManagerActivity.class, "000100011", "0101A1B9");
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.findViewById(R.id.btn_unbind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, HttpProxy.getProxy(iDevice.class).getMyDeviceAppList().deviceAppList.size());
    }
}
