/*
 * Server-side GATT callbacks for S4BLEService, built on the imported SDK. Once the server app is
 * registered with status 0, it builds a service with SPORT_SERVICE_UUID holding one
 * SPORT_WRITE_UUID characteristic and adds it to gattServer. The other callbacks only log, defer
 * to the SDK base class, or both, and change no service state.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.lorsarex.sports.service.S4BLEService;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.BluetoothGattDescriptor;
import com.samsung.android.sdk.bt.gatt.BluetoothGattServer;
import com.samsung.android.sdk.bt.gatt.BluetoothGattServerCallback;
import com.samsung.android.sdk.bt.gatt.BluetoothGattService;
import com.samsung.android.sdk.bt.gatt.MutableBluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.MutableBluetoothGattService;

/**
 * S4 server gatt回调
 */
public final class S4ServerGattCallback extends BluetoothGattServerCallback {

    final S4BLEService service;

    public S4ServerGattCallback(S4BLEService service) {
        this.service = service;
    }

    @Override
    public final void onAppRegistered(int status) {
        Logger.info(S4BLEService.TAG,"onAppRegistered() - status=" + status);
        // Any non-zero status skips building the service.
        if (status == 0) {
            // The values 18 and 17 go unchanged to the SDK constructor. The characteristic is
            // added to the service before the service is added to the server.
            MutableBluetoothGattCharacteristic myCharacteristic = new MutableBluetoothGattCharacteristic(
                    DeviceConstants.SPORT_WRITE_UUID, 18, 17);
            MutableBluetoothGattService myService = new MutableBluetoothGattService(DeviceConstants.SPORT_SERVICE_UUID, 0);
            myService.addCharacteristic(myCharacteristic);
            Logger.error(S4BLEService.TAG,"370 mGattServerCallbacks   status\uff1a" + status);
            // S4ServerProfileListener assigns gattServer before it calls registerApp, so the field
            // is set when a registration result arrives through that path.
            this.service.gattServer.addService(myService);
        }
    }

    @Override
    public final void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
        Logger.error(S4BLEService.TAG,"335 onCharacteristicReadRequest UUID:" + characteristic.getUuid().toString());
        BluetoothGattServer gattServer = this.service.gattServer;
    }

    @Override
    public final void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor) {
        Logger.error(S4BLEService.TAG,"343 onDescriptorReadRequest UUID:" + descriptor.getUuid().toString());
        // Descriptor read and write requests are logged by UUID and then left to the SDK base
        // class.
        super.onDescriptorReadRequest(device, requestId, offset, descriptor);
    }

    @Override
    public final void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset,
            byte[] value) {
        Logger.error(S4BLEService.TAG,"351 onDescriptorWriteRequest UUID:" + descriptor.getUuid().toString());
        super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
    }

    @Override
    public final void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
        super.onExecuteWrite(device, requestId, execute);
    }

    @Override
    public final void onServiceAdded(int status, BluetoothGattService mygattservice) {
        super.onServiceAdded(status, mygattservice);
    }

    @Override
    public final void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Scan results arriving on the server callback are only logged; device matching happens in
        // S4ClientGattCallback.
        Logger.info(S4BLEService.TAG,"418 onScanResult() - device=" + device + ", rssi=" + rssi);
    }

    @Override
    public final void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        Logger.info(S4BLEService.TAG,"Server onConnectionStateChange (" + device.getAddress() + ")");
        // Both state checks only log, and only while gattServer is set; other states are ignored.
        if ((newState == BluetoothProfile.STATE_CONNECTED) && (this.service.gattServer != null)) {
            Logger.debug(S4BLEService.TAG," mBluetoothGattServer connect success");
        }
        if ((newState == BluetoothProfile.STATE_DISCONNECTED) && (this.service.gattServer != null)) {
            Logger.debug(S4BLEService.TAG," mBluetoothGattServer STATE_DISCONNECTED success");
        }
    }

    @Override
    public final void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite,
            boolean responseNeeded, int offset, byte[] value) {
        // The request is logged with its responseNeeded flag and characteristic UUID; value is not
        // read here.
        Logger.error(S4BLEService.TAG,"474 onCharacteristicWriteRequest() - responseNeeded=" + responseNeeded + ";  characteristic.uuid:"
                + characteristic.getUuid().toString());
    }

}
