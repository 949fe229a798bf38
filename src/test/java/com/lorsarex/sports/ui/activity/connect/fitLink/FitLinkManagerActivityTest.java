package com.lorsarex.sports.ui.activity.connect.fitLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.firmware.DfuService;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivityTest;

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
import java.util.concurrent.Callable;

import standin.backend.StandInBackend;
import standin.band.BandBlePeer;
import standin.band.StandInBand;
import unnamed.DeviceConnectionManager;
import unnamed.PreferenceHelper;

/**
 * Band settings of a Megor (FOYO F1) band: read from the band, changes written to it, firmware
 * checked at the backend and upgraded.
 */
@RunWith(RobolectricTestRunner.class)
public class FitLinkManagerActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 40000;
        while (!done.call()) {
            assertTrue(what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * The operator publishes the image as the given version (written into its first 5 bytes); the
     * band's manager page offers it and the user confirms the upgrade. Returns the upgrade screen.
     */
    private static ActivityController<FirmwareUpgradeActivity> confirmOfferedUpgrade(String code, byte[] image,
            String version, String notes) throws Exception {
        for (int i = 0; i < 5; i++) {
            image[i] = (byte) version.charAt(i);
        }
        StandInBackend.publishFirmware("000300011", version, image, notes);
        final FitLinkManagerActivity page = DeviceAppManagerActivityTest.openManager(
                FitLinkManagerActivity.class, "000300011", code);
        waitFor(version + " not offered", () -> ((TextView) page.findViewById(R.id.txt_fitlink_firmware)).getText()
                .toString().endsWith(page.getString(R.string.firmware_upgrade, version)));
        page.findViewById(R.id.txt_fitlink_firmware).performClick();
        ActivityController<FirmwareUpgradeActivity> screen = Robolectric.buildActivity(FirmwareUpgradeActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        screen.get().findViewById(R.id.btn_firmware_upgrade).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_negative).performClick();
        return screen;
    }

    /** The DFU service that a confirmed upgrade starts. */
    private static Intent startedDfu() throws Exception {
        final Intent[] dfu = new Intent[1];
        waitFor("DFU not started", () -> {
            dfu[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return dfu[0] != null && DfuService.class.getName().equals(dfu[0].getComponent().getClassName());
        });
        return dfu[0];
    }

    /** The band's manager page, opened again, reads the version from the band. */
    private static void waitForBandVersion(String code, String version) throws Exception {
        final FitLinkManagerActivity page = DeviceAppManagerActivityTest.openManager(
                FitLinkManagerActivity.class, "000300011", code);
        waitFor(version + " not read", () -> ((TextView) page.findViewById(R.id.txt_fitlink_firmware)).getText()
                .toString().equals(page.getString(R.string.firmware_current_version) + version));
    }

    @Test
    public void settingsAreReadFromTheBandAndChangesWrittenToIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        assertTrue(DeviceConnectionManager.getInstance().useBle);
        DeviceAppManagerActivityTest.login("13900000021");
        final String code = "0301A1B2";
        DeviceBusiness.bindPedometer(code, new DeviceTypeMegor());

        final StandInBand band = StandInBand.megor("00:11:22:33:44:21", code);
        band.batteryLevel = 7;
        band.alarms[2] = new int[]{1, 7, 30, 0, 1, 1, 1, 1, 1, 0};
        BandBlePeer peer = new BandBlePeer(band);
        peer.start();
        try {
            final FitLinkManagerActivity page = DeviceAppManagerActivityTest.openManager(
                    FitLinkManagerActivity.class, "000300011", code);
            final LinearLayout alarms = (LinearLayout) page.findViewById(R.id.layout_fitlink_alarms);
            waitFor("settings never shown", new Callable<Boolean>() {
                public Boolean call() {
                    return page.findViewById(R.id.layout_fitlink_settings).getVisibility() == View.VISIBLE;
                }
            });
            // battery (level 7 of 8), the 5 alarm clocks, firmware (no newer version at the backend)
            assertEquals(page.getString(R.string.fitlink_battery, 88),
                    ((TextView) page.findViewById(R.id.txt_fitlink_battery)).getText().toString());
            assertEquals(5, alarms.getChildCount());
            View third = alarms.getChildAt(2);
            assertEquals("07:30", ((TextView) third.findViewById(R.id.txt_alarm_time)).getText().toString());
            assertTrue(((CheckBox) third.findViewById(R.id.chk_alarm_enable)).isChecked());
            assertFalse(((CheckBox) alarms.getChildAt(0).findViewById(R.id.chk_alarm_enable)).isChecked());
            assertEquals(page.getString(R.string.firmware_current_version) + "V1.02",
                    ((TextView) page.findViewById(R.id.txt_fitlink_firmware)).getText().toString());
            final CheckBox exercise = (CheckBox) page.findViewById(R.id.chk_fitlink_exercise_period);
            final CheckBox sleep = (CheckBox) page.findViewById(R.id.chk_fitlink_sleep_check);
            assertFalse(exercise.isChecked());
            assertFalse(sleep.isChecked());

            // exercise period, sleep check, alarm clock 1, vibrate: each written to the band
            exercise.performClick();
            waitFor("exercise period not set", new Callable<Boolean>() {
                public Boolean call() {
                    return band.exercisePeriod;
                }
            });
            sleep.performClick();
            waitFor("sleep check not set", new Callable<Boolean>() {
                public Boolean call() {
                    return band.sleepStatus == 1;
                }
            });
            alarms.getChildAt(0).findViewById(R.id.chk_alarm_enable).performClick();
            waitFor("alarm clock not set", new Callable<Boolean>() {
                public Boolean call() {
                    return band.alarms[0][0] == 1;
                }
            });
            page.findViewById(R.id.btn_fitlink_vibrate).performClick();
            waitFor("band not vibrated", new Callable<Boolean>() {
                public Boolean call() {
                    synchronized (band) {
                        for (byte[] r : band.requests) {
                            if (r[0] == 0x36) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(exercise.isChecked());
            assertTrue(sleep.isChecked());
            assertTrue(((CheckBox) alarms.getChildAt(0).findViewById(R.id.chk_alarm_enable)).isChecked());

            // firmware check: the band's version is the newest, so the upgrade page offers no upgrade
            page.findViewById(R.id.txt_fitlink_firmware).performClick();
            Intent check = shadowOf(page).getNextStartedActivity();
            assertEquals(FirmwareUpgradeActivity.class.getName(), check.getComponent().getClassName());
            ActivityController<FirmwareUpgradeActivity> upToDate = Robolectric.buildActivity(
                    FirmwareUpgradeActivity.class, check).setup();
            FirmwareUpgradeActivity upgrade = upToDate.get();
            assertEquals(View.GONE, upgrade.findViewById(R.id.btn_firmware_upgrade).getVisibility());
            assertEquals(upgrade.getString(R.string.fitlink_firmware_upgrade_current_version) + "V1.02",
                    ((TextView) upgrade.findViewById(R.id.tv_fitlink_manager_firmware_upgrade_version_description))
                            .getText().toString());

            upToDate.pause().stop().destroy();

            // the operator publishes V1.03: the page opened again offers it, the upgrade downloads it and
            // runs the DFU to its end, and the band then reports V1.03
            byte[] image = new byte[1500];
            for (int i = 0; i < image.length; i++) {
                image[i] = (byte) (i * 7);
            }
            final FirmwareUpgradeActivity offer = confirmOfferedUpgrade(code, image, "V1.03", "faster sync").get();
            Robolectric.buildService(DfuService.class, startedDfu()).create().startCommand(0, 1);
            waitFor("upgrade not finished", offer::isFinishing);
            waitForBandVersion(code, "V1.03");

            // V1.04: the screen goes off (paused, stopped) before the DFU runs; the upgrade still
            // ends, shows its success and clears the error flag, and the band reports V1.04
            ActivityController<FirmwareUpgradeActivity> offScreen = confirmOfferedUpgrade(code, image, "V1.04",
                    "longer battery");
            final FirmwareUpgradeActivity second = offScreen.get();
            Intent dfu = startedDfu();
            offScreen.pause().stop();
            Robolectric.buildService(DfuService.class, dfu).create().startCommand(0, 1);
            waitFor("upgrade done while the screen was off never finished", second::isFinishing);
            assertEquals(second.getString(R.string.fitlink_firmware_upgrade_update_success),
                    ((TextView) second.findViewById(R.id.tv_fitlink_manager_firmware_upgrade_title)).getText().toString());
            assertFalse(PreferenceHelper.getBoolean("is_firmware_upgrade_error", true));
            waitForBandVersion(code, "V1.04");
        } finally {
            peer.stop();
        }
    }
}
