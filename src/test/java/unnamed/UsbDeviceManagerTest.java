package unnamed;



import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.transaction.device.type.DeviceTypeTrackerIbody;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivity;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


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
        DeviceAppManagerActivityTest.syncAndCheck(DeviceAppManagerActivityTest.openManager(
                DeviceAppManagerActivity.class, "000100012", code), band, user);
        DeviceAppManagerActivityTest.checkStepsUploaded();
    }
}
