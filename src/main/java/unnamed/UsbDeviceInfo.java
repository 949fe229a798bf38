package unnamed;

import android.hardware.usb.UsbDevice;

import com.hoho.android.usbserial.driver.UsbSerialDriver;

/**
 * 找到的 USB 设备及其串口驱动（没有可用驱动时 device 为 null）。
 */
public final class UsbDeviceInfo {

    public final UsbDevice usbDevice;

    public final UsbSerialDriver device;

    public UsbDeviceInfo(UsbDevice usbDevice, UsbSerialDriver device) {
        this.usbDevice = usbDevice;
        this.device = device;
    }
}
