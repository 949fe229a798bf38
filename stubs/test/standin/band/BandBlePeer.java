/* Stand-in for the band's Bluetooth LE radio (test scope): puts a StandInBand behind Robolectric's
 * Bluetooth shadows. It answers LE scans (startLeScan callbacks), offers the GATT service fff0 with the
 * write characteristic fff6 and the notify characteristic fff7 (+ CCCD 2902), reports the connection
 * after connectGatt returned, and answers every 16-byte frame the app writes to fff6 with the band's
 * frames as fff7 notifications (asynchronously, as the radio does). */
package standin.band;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BandBlePeer implements Runnable {

    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Radio latency: the app starts waiting for a reply only after its write returned. */
    public long replyDelayMillis = 150L;

    private final StandInBand band;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Map<BluetoothAdapter.LeScanCallback, Boolean> servedScans =
            new IdentityHashMap<BluetoothAdapter.LeScanCallback, Boolean>();
    private final Map<BluetoothGatt, byte[]> lastWrites = new IdentityHashMap<BluetoothGatt, byte[]>();
    private volatile boolean running;
    private Thread thread;

    /** Switches the adapter on and makes the band discoverable and connectable. */
    public BandBlePeer(StandInBand band) {
        this.band = band;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // getRemoteDevice is cached per address, so the app's connect reaches this same device
        this.device = adapter.getRemoteDevice(band.address);
        shadowOf(device).setName(band.name);
        shadowOf(device).setGattConnectionInterceptor(new org.robolectric.shadows.ShadowBluetoothDevice
                .BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(final BluetoothGatt gatt) {
                offerServices(gatt);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pause(replyDelayMillis);
                        // the shadow's connect() marks the link up and reports STATE_CONNECTED
                        gatt.connect();
                    }
                }, "band-connect").start();
            }
        });
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    private static void offerServices(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
    }

    /** Starts answering scans and frames on a background thread. */
    public synchronized void start() {
        running = true;
        thread = new Thread(this, "stand-in-band");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    public void run() {
        while (running) {
            answerScans();
            answerWrites();
            pause(20L);
        }
    }

    private void answerScans() {
        List<BluetoothAdapter.LeScanCallback> callbacks;
        try {
            callbacks = new ArrayList<BluetoothAdapter.LeScanCallback>(shadowOf(adapter).getLeScanCallbacks());
        } catch (RuntimeException e) {
            // the app changed the scan set meanwhile: look again next round
            return;
        }
        for (BluetoothAdapter.LeScanCallback callback : callbacks) {
            if (!servedScans.containsKey(callback)) {
                servedScans.put(callback, Boolean.TRUE);
                // the scanning thread starts waiting right after startLeScan returned
                pause(replyDelayMillis);
                callback.onLeScan(device, -55, new byte[0]);
            }
        }
    }

    private void answerWrites() {
        List<BluetoothGatt> gatts;
        try {
            gatts = new ArrayList<BluetoothGatt>(shadowOf(device).getBluetoothGatts());
        } catch (RuntimeException e) {
            return;
        }
        for (BluetoothGatt gatt : gatts) {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            byte[] written = shadow.getLatestWrittenBytes();
            if (written == null || written == lastWrites.get(gatt)) {
                continue;
            }
            lastWrites.put(gatt, written);
            if (written.length != 16) {
                // descriptor writes (notification switch) are not requests
                continue;
            }
            List<byte[]> replies = band.answerBle(written);
            BluetoothGattCallback callback = shadow.getGattCallback();
            BluetoothGattService service = gatt.getService(SERVICE);
            if (callback == null || service == null) {
                continue;
            }
            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY);
            pause(replyDelayMillis);
            for (byte[] reply : replies) {
                notify.setValue(reply);
                callback.onCharacteristicChanged(gatt, notify);
            }
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
