package com.lorsarex.sports.ui.activity.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.dto.MyDeviceAppListResp;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.iDevice;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceTypeTracker;
import com.lorsarex.sports.ui.adapter.connect.ConnectTypeListAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.backend.StandInBackend;
import standin.band.BandSerialDriver;
import standin.band.StandInBand;

/** Plugging a new pedometer's cradle in: it is found over USB, offered for binding and bound. */
@RunWith(RobolectricTestRunner.class)
public class UsbBindingActivityTest {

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
    public void pluggedPedometerIsOfferedAndBoundOverTheCable() throws Exception {
        DeviceAppManagerActivityTest.login("13900000071");
        StandInBand band = StandInBand.usbTracker("0102A1B2C3D7");
        band.putSteps(1, 20, 100);
        BandSerialDriver driver = BandSerialDriver.attach(RuntimeEnvironment.getApplication(), band);

        // the phone's own row of the device list, opened with the cable's attach intent
        ConnectTypeListAdapter.DeviceAppEntity phone = new ConnectTypeListAdapter.DeviceAppEntity();
        phone.typeCode = "0000";
        phone.isDefault = true;
        phone.isBound = true;
        Intent intent = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, PackageManager.GET_META_DATA);
        assertEquals("the manifest routes the cable to the device page", 1, handlers.size());
        assertEquals(DeviceAppManagerActivity.class.getName(), handlers.get(0).activityInfo.name);
        intent.setClassName(RuntimeEnvironment.getApplication(), handlers.get(0).activityInfo.name);
        intent.putExtra("devie_app_entity", phone);
        intent.putExtra(UsbManager.EXTRA_DEVICE, driver.getDevice());
        DeviceAppManagerActivity page = Robolectric.buildActivity(DeviceAppManagerActivity.class, intent)
                .setup().get();
        String offer = page.getString(R.string.device_new_otg_found, "iBody Tracker");
        long deadline = System.currentTimeMillis() + 30000;
        Dialog dialog;
        while ((dialog = ShadowDialog.getLatestDialog()) == null || dialog.findViewById(R.id.custom_alert_message) == null
                || !offer.equals(((android.widget.TextView) dialog.findViewById(R.id.custom_alert_message)).getText()
                        .toString())) {
            assertTrue("the pedometer is never offered", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        dialog.findViewById(R.id.custom_alert_positive).performClick();
        Intent binding = shadowOf(page).getNextStartedActivity();
        assertEquals(UsbBindingActivity.class.getName(), binding.getComponent().getClassName());
        assertTrue(binding.getSerializableExtra("deviceType") instanceof AbstractDeviceTypeTracker);

        UsbBindingActivity bindingPage = Robolectric.buildActivity(UsbBindingActivity.class, binding).setup().get();
        Intent result = BluetoothBindConfirmActivityTest.nextStarted(bindingPage, 30000);
        assertNotNull("binding ends on no screen", result);
        assertEquals(DeviceBindResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("0102A1B2C3D7", result.getStringExtra("device_code"));
        assertEquals(1, result.getIntExtra("connect_type", 0));
        assertTrue(result.getBooleanExtra("has_old_data", false));
        assertTrue(result.getBooleanExtra("is_first_bind", false));
        assertTrue(band.clock[0] > 0);
        MyDeviceAppListResp atServer = HttpProxy.getProxy(iDevice.class).getMyDeviceAppList();
        assertEquals("000100012", atServer.defaultDeviceAppType);
        assertEquals("0102A1B2C3D7", atServer.deviceAppList.get(0).device.deviceCode);
    }

    @Test
    public void theSystemsAttachIntentOpensAndClosesTheDevicePageWithoutCrashing() throws Exception {
        DeviceAppManagerActivityTest.login("13900000072");
        StandInBand band = StandInBand.usbTracker("0102A1B2C3D8");
        BandSerialDriver driver = BandSerialDriver.attach(RuntimeEnvironment.getApplication(), band);

        // the intent as the system sends it when the cradle is plugged in: only the USB device
        Intent intent = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intent.setClassName(RuntimeEnvironment.getApplication(), DeviceAppManagerActivity.class.getName());
        intent.putExtra(UsbManager.EXTRA_DEVICE, driver.getDevice());
        ActivityController<DeviceAppManagerActivity> page = Robolectric.buildActivity(
                DeviceAppManagerActivity.class, intent).setup();
        assertTrue("with no device entry the page closes", page.get().isFinishing());
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
