package unnamed;

import android.os.Binder;

/**
 * usb 串口服务的Binder
 */
public final class UsbSerialBinder extends Binder {

    public final BaseSerialService service;

    public UsbSerialBinder(BaseSerialService service) {
        this.service = service;
    }
}
