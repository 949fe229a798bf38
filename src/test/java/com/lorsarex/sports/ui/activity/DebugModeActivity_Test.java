package com.lorsarex.sports.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.ToggleButton;

import com.lorsarex.sports.R;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.type.DeviceTypeRainbowIbody;
import com.lorsarex.sports.ui.activity.connect.BluetoothBindConfirmActivityTest;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.StandInBackend;
import standin.band.BandBlePeer;
import standin.band.StandInBand;
import unnamed.DeviceConnectionManager;
import unnamed.Logger;
import unnamed.PreferenceHelper;

/** Debug mode: the logger switch is kept and takes effect at once; the device buttons reach the band. */
@RunWith(RobolectricTestRunner.class)
public class DebugModeActivity_Test {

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
    public void loggerSwitchIsSavedAndApplied() {
        DebugModeActivity_ page = Robolectric.buildActivity(DebugModeActivity_.class).setup().get();
        ToggleButton toggle = (ToggleButton) page.findViewById(R.id.tgl_debug_logger);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        assertTrue(PreferenceHelper.getBoolean("pref_is_log_open", false));
        assertTrue(Logger.isDebugEnabled());
        assertTrue(((ToggleButton) Robolectric.buildActivity(DebugModeActivity_.class).setup().get()
                .findViewById(R.id.tgl_debug_logger)).isChecked());

        toggle.performClick();
        assertFalse(PreferenceHelper.getBoolean("pref_is_log_open", false));
        assertFalse(Logger.isDebugEnabled());
    }

    /** "Connect device" connects the bound band; a device button then reaches it. */
    @Test
    public void connectDeviceThenButtonsReachTheBand() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        DeviceAppManagerActivityTest.login("13900000091");
        DeviceBusiness.bindPedometer("0101A1C1", new DeviceTypeRainbowIbody());
        StandInBand band = StandInBand.rainbow("00:11:22:33:44:91", "0101A1C1");
        BandBlePeer peer = new BandBlePeer(band);
        peer.start();
        try {
            DebugModeActivity_ page = Robolectric.buildActivity(DebugModeActivity_.class).setup().get();
            page.findViewById(R.id.btn_debug_connect).performClick();
            long deadline = System.currentTimeMillis() + 30000;
            while (!DeviceConnectionManager.getInstance().isConnected() && System.currentTimeMillis() < deadline) {
                BluetoothBindConfirmActivityTest.idle();
            }
            assertTrue("the band is not connected", DeviceConnectionManager.getInstance().isConnected());

            int requests = band.requests.size();
            page.findViewById(R.id.btn_debug_firmware).performClick();
            while (band.requests.size() == requests && System.currentTimeMillis() < deadline) {
                BluetoothBindConfirmActivityTest.idle();
            }
            assertTrue("the button does not reach the band", band.requests.size() > requests);
        } finally {
            peer.stop();
        }
    }
}
