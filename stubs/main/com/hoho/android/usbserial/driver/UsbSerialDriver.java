/* Stand-in for usb-serial-for-android (com.hoho.android.usbserial, v0.1 API), which Maven Central does
 * not serve. Only the members the app calls, plus a CDC-ACM driver over the Android USB host API and a
 * hook (UsbSerialProber.addDriverFactory) through which a test can hand in its own driver. */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.io.IOException;

public abstract class UsbSerialDriver {

    protected final UsbDevice mDevice;

    protected UsbSerialDriver(UsbDevice device) {
        mDevice = device;
    }

    public final UsbDevice getDevice() {
        return mDevice;
    }

    public abstract void open() throws IOException;

    public abstract void close() throws IOException;

    /** Reads into dest, waiting at most timeoutMillis; returns the number of bytes read (0 on timeout). */
    public abstract int read(byte[] dest, int timeoutMillis) throws IOException;

    /** Writes src, waiting at most timeoutMillis; returns the number of bytes written. */
    public abstract int write(byte[] src, int timeoutMillis) throws IOException;

    public abstract void setBaudRate(int baudRate) throws IOException;
}
