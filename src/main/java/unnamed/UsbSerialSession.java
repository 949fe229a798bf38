/*
 * Mutable state for one USB serial connection: the usb-serial-for-android driver and I/O manager,
 * connection and close flags, a status code, and lists of pending writes and log lines. It starts
 * unconnected with empty lists.
 */
package unnamed;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.util.SerialInputOutputManager;

import java.util.ArrayList;
import java.util.List;

public final class UsbSerialSession {
    public SerialInputOutputManager ioManager;
    public boolean connected;
    public int status;
    public byte[] readBuffer;
    public boolean closed;
    public UsbSerialDriver device;
    public List<byte[]> pendingWrites;
    public ArrayList<String> logLines;

    public UsbSerialSession() {
        status = 0;
        connected = false;
        readBuffer = null;
        closed = false;
        pendingWrites = new ArrayList<>();
        logLines = new ArrayList<>();
    }
}
