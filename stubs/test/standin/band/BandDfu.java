/* Stand-in for the band's bootloader (test scope): the Nordic legacy DFU exchange on the DFU
 * service's control point (1531) and packet characteristic (1532), as DfuService runs it:
 *   control [0x01, type] start; packet 12 bytes = softdevice, bootloader, application size (LE)
 *     -> [0x10, 0x01, status]
 *   control [0x08, n, 0] a receipt [0x11, bytes received LE] after every n packets
 *   control [0x03] receive the image; packets of up to 20 bytes; the last one -> [0x10, 0x03, status]
 *   control [0x04] validate -> [0x10, 0x04, status]; control [0x05] activate and reset
 * Status 0x01 success, 0x02 invalid state, 0x03 not supported, 0x04 data size exceeds limit, 0x06
 * operation failed (an image not received whole or without a version). The image's first 5 bytes
 * are the firmware version in ASCII (as the band reports it, command 0x27); after the reset the band
 * runs the new image and reports that version. */
package standin.band;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BandDfu {

    /** Largest application image the band's flash takes. */
    public static final int MAX_IMAGE = 256 * 1024;

    private final StandInBand band;
    private int size = -1;
    private int receiptEvery;
    private int packets;
    private boolean receiving;
    private boolean validated;
    private byte[] image;
    private int received;

    BandDfu(StandInBand band) {
        this.band = band;
    }

    private static byte[] response(int opCode, int status) {
        return new byte[]{0x10, (byte) opCode, (byte) status};
    }

    /** A write to the control point; the notifications it answers with. */
    public synchronized List<byte[]> control(byte[] req) {
        List<byte[]> out = new ArrayList<byte[]>();
        switch (req[0]) {
        case 0x01:
            // start: the image sizes follow on the packet characteristic
            size = 0;
            image = null;
            receiving = false;
            validated = false;
            break;
        case 0x08:
            receiptEvery = req[1] & 0xFF;
            break;
        case 0x03:
            receiving = image != null;
            if (!receiving) {
                out.add(response(0x03, 0x02));
            }
            break;
        case 0x04:
            validated = image != null && received == image.length
                    && image.length >= 5 && image[0] == 'V';
            out.add(response(0x04, validated ? 0x01 : 0x06));
            break;
        case 0x05:
            if (validated) {
                // reset into the new firmware
                synchronized (band) {
                    band.version = new String(image, 0, 5, StandardCharsets.US_ASCII);
                }
            }
            size = -1;
            image = null;
            validated = false;
            break;
        default:
            out.add(response(req[0] & 0xFF, 0x03));
            break;
        }
        return out;
    }

    /** A write to the packet characteristic: the image sizes after a start, then the image. */
    public synchronized List<byte[]> packet(byte[] data) {
        List<byte[]> out = new ArrayList<byte[]>();
        if (size == 0 && image == null) {
            int app = (data[8] & 0xFF) | (data[9] & 0xFF) << 8 | (data[10] & 0xFF) << 16 | (data[11] & 0xFF) << 24;
            if (app <= 0 || app > MAX_IMAGE) {
                out.add(response(0x01, 0x04));
                size = -1;
            } else {
                size = app;
                image = new byte[app];
                received = 0;
                packets = 0;
                out.add(response(0x01, 0x01));
            }
            return out;
        }
        if (!receiving || received + data.length > image.length) {
            return out;
        }
        System.arraycopy(data, 0, image, received, data.length);
        received += data.length;
        packets++;
        if (received == image.length) {
            receiving = false;
            out.add(response(0x03, 0x01));
        } else if (receiptEvery > 0 && packets % receiptEvery == 0) {
            out.add(new byte[]{0x11, (byte) received, (byte) (received >> 8), (byte) (received >> 16),
                    (byte) (received >> 24)});
        }
        return out;
    }
}
