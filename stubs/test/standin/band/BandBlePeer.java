/* Stand-in for the band's Bluetooth LE radio (test scope): puts a StandInBand behind Robolectric's
 * Bluetooth shadows. It answers LE scans (startLeScan callbacks), offers the GATT service fff0 with the
 * write characteristic fff6 and the notify characteristic fff7 (+ CCCD 2902) and the legacy DFU
 * service 1530 (control point 1531 with notify, packet 1532), or for a Utrak the UART service
 * 6e400001 (write 6e400002, notify 6e400003), reports the connection after connectGatt returned, and
 * answers what the app writes (each 16-byte frame on fff6, each command on the UART, each DFU
 * request) with the band's notifications, asynchronously, as the radio does. */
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
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BandBlePeer implements Runnable {

    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID UART = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UART_WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UART_NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID DFU = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    public static final UUID DFU_CONTROL = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    public static final UUID DFU_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");

    /** Radio latency: the app starts waiting for a reply only after its write returned. */
    public long replyDelayMillis = 150L;

    private final StandInBand band;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Map<BluetoothAdapter.LeScanCallback, Boolean> servedScans =
            new IdentityHashMap<BluetoothAdapter.LeScanCallback, Boolean>();
    /** What the app wrote, in order: the link and the characteristic's uuid and value. */
    private final LinkedBlockingQueue<Object[]> writes = new LinkedBlockingQueue<Object[]>();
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
                // the radio sees every write: the app's callback is reached through a relay
                shadowOf(gatt).setGattCallback(new WriteRelay(shadowOf(gatt).getGattCallback()));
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

    private void offerServices(BluetoothGatt gatt) {
        if (band.utrak != null) {
            offerService(gatt, UART, UART_WRITE, UART_NOTIFY, 0);
        } else {
            offerService(gatt, SERVICE, WRITE, NOTIFY, 0);
            offerService(gatt, DFU, DFU_PACKET, DFU_CONTROL, BluetoothGattCharacteristic.PROPERTY_WRITE);
        }
    }

    /** A service with a write characteristic and a notifying one (the DFU control point takes writes too). */
    private static void offerService(BluetoothGatt gatt, UUID uuid, UUID writeUuid, UUID notifyUuid, int notifyWrite) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(writeUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(notifyUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | notifyWrite, BluetoothGattCharacteristic.PERMISSION_READ);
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
        try {
            while (running) {
                answerScans();
                answerWrites();
            }
        } catch (InterruptedException e) {
            // stopped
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

    private void answerWrites() throws InterruptedException {
        Object[] write;
        while ((write = writes.poll(20L, TimeUnit.MILLISECONDS)) != null) {
            BluetoothGatt gatt = (BluetoothGatt) write[0];
            UUID uuid = (UUID) write[1];
            byte[] written = (byte[]) write[2];
            List<byte[]> replies;
            UUID service;
            UUID notifyUuid;
            if (WRITE.equals(uuid) && written.length == 16) {
                replies = band.answerBle(written);
                service = SERVICE;
                notifyUuid = NOTIFY;
            } else if (UART_WRITE.equals(uuid) && band.utrak != null) {
                replies = band.utrak.answer(written);
                service = UART;
                notifyUuid = UART_NOTIFY;
            } else if (DFU_CONTROL.equals(uuid)) {
                replies = band.dfu.control(written);
                service = DFU;
                notifyUuid = DFU_CONTROL;
            } else if (DFU_PACKET.equals(uuid)) {
                replies = band.dfu.packet(written);
                service = DFU;
                notifyUuid = DFU_CONTROL;
            } else {
                continue;
            }
            BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
            if (replies.isEmpty() || callback == null || gatt.getService(service) == null) {
                continue;
            }
            BluetoothGattCharacteristic notify = gatt.getService(service).getCharacteristic(notifyUuid);
            pause(replyDelayMillis);
            for (byte[] reply : replies) {
                notify.setValue(reply);
                callback.onCharacteristicChanged(gatt, notify);
            }
        }
    }

    /** Hands the app's callbacks on and puts each characteristic write in the radio's queue. */
    private final class WriteRelay extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        WriteRelay(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            writes.add(new Object[]{gatt, c.getUuid(), c.getValue().clone()});
            app.onCharacteristicWrite(gatt, c, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(gatt, c, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(gatt, c);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(gatt, d, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            app.onReadRemoteRssi(gatt, rssi, status);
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
