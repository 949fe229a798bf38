package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorsarex.sports.model.sport.ExerciseDeviceRealTimeData;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.band.BandBlePeer;
import standin.band.StandInBand;

/** Real-time mode of a Megor band during a workout: live steps and heart rate reach the listener. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectionManagerTest {

    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 40000;
        while (!done.call()) {
            assertTrue(what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The band pushes a frame on its notify characteristic, as it does unasked in real-time mode. */
    public static void push(BandBlePeer peer, int... values) {
        byte[] frame = new byte[16];
        int sum = 0;
        for (int i = 0; i < values.length; i++) {
            frame[i] = (byte) values[i];
        }
        for (int i = 0; i < 15; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[15] = (byte) sum;
        List<BluetoothGatt> gatts = shadowOf(peer.getDevice()).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        BluetoothGattCharacteristic notify = gatt.getService(BandBlePeer.SERVICE).getCharacteristic(BandBlePeer.NOTIFY);
        notify.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
    }

    @Test
    public void realTimeModeDeliversTheBandsPushesToTheListener() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        final DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
        assertTrue(manager.useBle);
        StandInBand band = StandInBand.megor("00:11:22:33:44:61", "0301A1B6");
        BandBlePeer peer = new BandBlePeer(band);
        peer.start();
        // the exercise screen's handler on channel 1: connect result, then real-time start result
        final List<Message> results = new ArrayList<Message>();
        Handler exerciseScreen = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(Message.obtain(msg));
            }
        };
        MessageCenter.register(1, exerciseScreen);
        final List<ExerciseDeviceRealTimeData> received = new ArrayList<ExerciseDeviceRealTimeData>();
        RealTimeDataListener listener = new RealTimeDataListener() {
            public void onStart2() {
            }

            public void onData(ExerciseDeviceRealTimeData realData) {
                received.add(realData);
            }

            public void onPause2() {
            }

            public void onStop2() {
            }
        };
        try {
            manager.connectDevice(new DeviceTypeMegor(), "0301A1B6");
            waitFor("no connect result", new Callable<Boolean>() {
                public Boolean call() {
                    return !results.isEmpty();
                }
            });
            assertEquals(100015, results.get(0).what);
            assertEquals(Boolean.TRUE, results.get(0).obj);

            manager.connectWithListener(new DeviceTypeMegor(), listener);
            waitFor("real-time mode not started", new Callable<Boolean>() {
                public Boolean call() {
                    return results.size() > 1;
                }
            });
            assertEquals(100009, results.get(1).what);
            assertTrue(((ExerciseDeviceRealTimeData) results.get(1).obj).requestResult);

            // 0x09: 3-byte counters, low byte first: steps 1234, pace 90, kcal 5.00, distance 10.00;
            // month, day. 0x69: bpm
            push(peer, 0x09, 0xD2, 0x04, 0, 90, 0, 0, 0xF4, 0x01, 0, 0xE8, 0x03, 0, 0x12, 0x14);
            push(peer, 0x69, 128);
            waitFor("pushes not delivered", new Callable<Boolean>() {
                public Boolean call() {
                    return received.size() == 2;
                }
            });
            assertEquals(1234, received.get(0).steps);
            assertEquals(128, received.get(1).heartRate);
        } finally {
            MessageCenter.unregister(1, exerciseScreen);
            peer.stop();
        }
    }
}
