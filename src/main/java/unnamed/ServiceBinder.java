package unnamed;

import android.os.Binder;

import com.lorsarex.sports.service.BluetoothLeService;

/**
 * ble 服务的Binder
 */
public final class ServiceBinder extends Binder {

    /**
     * Lets in-process clients call the service directly.
     */
    public final BluetoothLeService service;

    public ServiceBinder(BluetoothLeService service) {
        this.service = service;
    }
}
