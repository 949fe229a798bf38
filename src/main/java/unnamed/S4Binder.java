/*
 * Binder that gives same-process clients direct access to the S4BLEService instance.
 */
package unnamed;

import android.os.Binder;

import com.lorsarex.sports.service.S4BLEService;

/**
 * S4 ble 服务的Binder
 */
public final class S4Binder extends Binder {

    public final S4BLEService service;

    public S4Binder(S4BLEService service) {
        this.service = service;
    }
}
