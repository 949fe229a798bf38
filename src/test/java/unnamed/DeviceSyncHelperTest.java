package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.type.DeviceTypeRainbowIbody;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivity;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.backend.StandInBackend;

/** The sync helper's error path: the default band is out of reach. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSyncHelperTest {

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
    public void bandOutOfReachEndsTheSyncWithNotFound() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        assertTrue(DeviceConnectionManager.getInstance().useBle);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DeviceAppManagerActivityTest.login("13900000081");
        DeviceBusiness.bindPedometer("0101A1B8", new DeviceTypeRainbowIbody());

        DeviceAppManagerActivity page = DeviceAppManagerActivityTest.openManager(
                DeviceAppManagerActivity.class, "000100011", "0101A1B8");
        View syncButton = page.findViewById(R.id.mSyncDeviceBtn);
        syncButton.performClick();
        String notFound = page.getString(R.string.device_scann_not_found);
        long deadline = System.currentTimeMillis() + 60000;
        while (!notFound.equals(ShadowToast.getTextOfLatestToast()) || DeviceSyncManager.getInstance().syncing) {
            assertTrue("no not-found message", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DeviceSyncManager.getInstance().syncing);
        assertEquals(View.VISIBLE, syncButton.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.mDeviceSyncProgressRegion).getVisibility());
    }
}
