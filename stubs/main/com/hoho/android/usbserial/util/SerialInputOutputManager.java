/* Stand-in for usb-serial-for-android (com.hoho.android.usbserial, v0.1 API), which Maven Central does
 * not serve. Only the members the app calls, plus a CDC-ACM driver over the Android USB host API and a
 * hook (UsbSerialProber.addDriverFactory) through which a test can hand in its own driver. */
package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialDriver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Read loop for a serial driver: hands read bytes to the listener and writes queued bytes. */
public class SerialInputOutputManager implements Runnable {

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    private static final int READ_WAIT_MILLIS = 200;
    private static final int BUFSIZ = 4096;

    private final UsbSerialDriver driver;
    private final Listener listener;
    private final ByteArrayOutputStream writeBuffer = new ByteArrayOutputStream();
    private volatile boolean running;

    public SerialInputOutputManager(UsbSerialDriver driver, Listener listener) {
        this.driver = driver;
        this.listener = listener;
    }

    public void writeAsync(byte[] data) {
        synchronized (writeBuffer) {
            writeBuffer.write(data, 0, data.length);
        }
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        running = true;
        byte[] readBuffer = new byte[BUFSIZ];
        try {
            while (running) {
                byte[] out;
                synchronized (writeBuffer) {
                    out = writeBuffer.toByteArray();
                    writeBuffer.reset();
                }
                if (out.length > 0) {
                    driver.write(out, READ_WAIT_MILLIS);
                }
                int len = driver.read(readBuffer, READ_WAIT_MILLIS);
                if (len > 0 && running) {
                    byte[] data = new byte[len];
                    System.arraycopy(readBuffer, 0, data, 0, len);
                    listener.onNewData(data);
                }
            }
        } catch (IOException e) {
            running = false;
            listener.onRunError(e);
        }
    }
}
