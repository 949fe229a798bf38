/* Stand-in for the band's USB cradle (test scope): a usb-serial driver (the stand-in
 * com.hoho.android.usbserial API) that hands the app's 17-byte frames to a StandInBand and returns
 * its reply frames on read. It answers only at the band family's baud rate, as the real cradle does.
 * attach() puts a matching UsbDevice into Robolectric's UsbManager and registers the driver with
 * UsbSerialProber. */
package standin.band;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BandSerialDriver extends UsbSerialDriver {

    /** CP210x bridge of the cradle (one of the VID/PIDs the app accepts). */
    public static final int VENDOR_ID = 0x10C4;
    public static final int PRODUCT_ID = 0xEA60;

    private final StandInBand band;
    private final LinkedBlockingQueue<byte[]> replies = new LinkedBlockingQueue<byte[]>();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private boolean open;
    private int baudRate;

    public BandSerialDriver(UsbDevice device, StandInBand band) {
        super(device);
        this.band = band;
    }

    /** Plugs the cradle in: a UsbDevice with the cradle's VID/PID, permission granted, driver registered. */
    public static BandSerialDriver attach(Context context, final StandInBand band) {
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", VENDOR_ID, PRODUCT_ID, 0, 0, 0,
                "Silicon Labs", "CP2102 USB to UART", "1.00", new UsbConfiguration[0], "0001",
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        final BandSerialDriver driver = new BandSerialDriver(device, band);
        UsbSerialProber.addDriverFactory(new UsbSerialProber.DriverFactory() {
            @Override
            public UsbSerialDriver probe(UsbManager manager, UsbDevice candidate) {
                return candidate.getVendorId() == VENDOR_ID && candidate.getProductId() == PRODUCT_ID ? driver : null;
            }
        });
        return driver;
    }

    @Override
    public void open() throws IOException {
        open = true;
        replies.clear();
        pending.reset();
    }

    @Override
    public void close() throws IOException {
        open = false;
    }

    @Override
    public void setBaudRate(int baudRate) throws IOException {
        this.baudRate = baudRate;
    }

    @Override
    public int write(byte[] src, int timeoutMillis) throws IOException {
        if (!open) {
            throw new IOException("port closed");
        }
        pending.write(src, 0, src.length);
        byte[] all = pending.toByteArray();
        int whole = all.length / 17 * 17;
        for (int i = 0; i < whole; i += 17) {
            byte[] frame = new byte[17];
            System.arraycopy(all, i, frame, 0, 17);
            if (baudRate == band.usbBaudRate) {
                for (byte[] reply : band.answerUsb(frame)) {
                    replies.add(reply);
                }
            }
        }
        pending.reset();
        pending.write(all, whole, all.length - whole);
        return src.length;
    }

    @Override
    public int read(byte[] dest, int timeoutMillis) throws IOException {
        if (!open) {
            throw new IOException("port closed");
        }
        try {
            byte[] frame = replies.poll(timeoutMillis, TimeUnit.MILLISECONDS);
            if (frame == null) {
                return 0;
            }
            // one frame per read: the app cuts the stream into 17-byte frames
            System.arraycopy(frame, 0, dest, 0, Math.min(frame.length, dest.length));
            return Math.min(frame.length, dest.length);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 0;
        }
    }
}
