/* Stand-in for usb-serial-for-android (com.hoho.android.usbserial, v0.1 API), which Maven Central does
 * not serve. Only the members the app calls, plus a CDC-ACM driver over the Android USB host API and a
 * hook (UsbSerialProber.addDriverFactory) through which a test can hand in its own driver. */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UsbSerialProber {

    /** Makes a driver for a device it knows, or returns null. */
    public interface DriverFactory {
        UsbSerialDriver probe(UsbManager manager, UsbDevice device);
    }

    private static final List<DriverFactory> FACTORIES = new CopyOnWriteArrayList<DriverFactory>();

    private UsbSerialProber() {
    }

    /** Registers a factory that is asked before the built-in CDC-ACM driver (used by tests). */
    public static void addDriverFactory(DriverFactory factory) {
        FACTORIES.add(0, factory);
    }

    public static List<UsbSerialDriver> probeSingleDevice(UsbManager manager, UsbDevice device) {
        List<UsbSerialDriver> drivers = new ArrayList<UsbSerialDriver>();
        for (DriverFactory factory : FACTORIES) {
            UsbSerialDriver driver = factory.probe(manager, device);
            if (driver != null) {
                drivers.add(driver);
                return drivers;
            }
        }
        if (CdcAcmSerialDriver.probe(device)) {
            drivers.add(new CdcAcmSerialDriver(manager, device));
        }
        return drivers;
    }
}
