/* Stand-in for the real wristband / pedometer (iBody Rainbow, Tracker, Huanyu, Megor "FOYO F1", Utrak),
 * which cannot be had here. It keeps a band's state (clock, user profile, battery, 5 alarm clocks,
 * exercise period, sleep check, time mode, heart-rate range, firmware version, per-day data) and
 * answers the app's own frames (model/device/dto 16-byte BLE frames, model/device/usb 17-byte USB
 * frames). The day-data frames (0x43 steps/sleep, 0x6B heart rate) use the layout documented at the
 * top of com.lorsarex.sports.transaction.device.DeviceBusiness. A Utrak speaks UtrakBand's UART
 * protocol instead; the others take firmware through BandDfu's legacy DFU exchange.
 * Transports: BandBlePeer (Robolectric Bluetooth shadows) and BandSerialDriver (the stand-in
 * usb-serial driver). Test scope only. */
package standin.band;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class StandInBand {

    /** Per-slot data of one day (96 slots of 15 minutes). */
    public static final class Day {
        public final int[] steps = new int[96];
        public final int[] kcal10 = new int[96];
        public final int[] meters = new int[96];
        public final int[] sleep = new int[96];
        public final int[] motion = new int[96];
        public final int[] speed = new int[96];

        boolean hasSports() {
            for (int i = 0; i < 96; i++) {
                if (steps[i] > 0 || sleep[i] > 0) {
                    return true;
                }
            }
            return false;
        }
    }

    /** One heart-rate record: start time and one bpm value per 2 minutes. */
    public static final class HeartRecord {
        public final int hour;
        public final int minute;
        public final int[] bpm;

        public HeartRecord(int hour, int minute, int[] bpm) {
            this.hour = hour;
            this.minute = minute;
            this.bpm = bpm;
        }
    }

    /** Bluetooth address and advertised name ("ibody 0101A1B2", "megor 0301A1B2"). */
    public final String address;
    public final String name;
    /** Device code: for BLE bands the part of the name after "ibody"/"megor"; for USB 12 hex chars. */
    public final String deviceCode;
    /** Megor bands report sports and heart-rate days separately and also send heart-rate frames. */
    public final boolean megor;
    /** Serial baud rate of the USB cradle (9600 Tracker family, 115200 Rainbow family). */
    public final int usbBaudRate;

    public int batteryLevel = 6;
    public String version = "V1.02";
    public boolean answerKnock = true;
    public boolean exercisePeriod;
    public int sleepStatus;
    public int timeMode;
    public final int[] heartRateRange = {97, 117, 136, 156, 175};
    /** sex, age, height, weight, step length, language as last written by the app. */
    public final int[] user = new int[6];
    /** yy MM dd HH mm ss as last written by the app (BCD decoded). */
    public final int[] clock = new int[6];
    /** 5 alarm clocks: enable, hour, minute, 7 weekday flags (Sunday first). */
    public final int[][] alarms = new int[5][10];

    public final Map<Integer, Day> days = new TreeMap<Integer, Day>();
    public final Map<Integer, List<HeartRecord>> heartRate = new TreeMap<Integer, List<HeartRecord>>();
    /** Every request received, in order. */
    public final List<byte[]> requests = new ArrayList<byte[]>();
    /** The bootloader (firmware upgrade). */
    public final BandDfu dfu = new BandDfu(this);
    /** A Utrak's UART side (null for the other bands). */
    public UtrakBand utrak;

    public StandInBand(String address, String name, String deviceCode, boolean megor, int usbBaudRate) {
        this.address = address;
        this.name = name;
        this.deviceCode = deviceCode;
        this.megor = megor;
        this.usbBaudRate = usbBaudRate;
        for (int i = 0; i < 5; i++) {
            alarms[i] = new int[]{0, 8, 0, 1, 1, 1, 1, 1, 1, 1};
        }
    }

    /** An iBody Rainbow band advertising "ibody CODE". */
    public static StandInBand rainbow(String address, String code) {
        return new StandInBand(address, "ibody " + code, code, false, 115200);
    }

    /** A Megor (FOYO F1) band advertising "megor CODE". */
    public static StandInBand megor(String address, String code) {
        return new StandInBand(address, "megor " + code, code, true, 115200);
    }

    /** A Utrak (Jasonic) band advertising "Utrak One"; its device code is its address. */
    public static StandInBand utrak(String address) {
        StandInBand band = new StandInBand(address, "Utrak One", address, false, 115200);
        band.utrak = new UtrakBand();
        return band;
    }

    /** A Tracker pedometer on the USB cradle with a 12-hex-digit code. */
    public static StandInBand usbTracker(String code) {
        return new StandInBand("00:00:00:00:00:00", "tracker", code, false, 9600);
    }

    // ------------------------------------------------------------------ data the band holds

    public synchronized Day day(int daysAgo) {
        Day d = days.get(daysAgo);
        if (d == null) {
            d = new Day();
            days.put(daysAgo, d);
        }
        return d;
    }

    /** Steps in one slot; calories and distance follow from a 70 cm step and 60 kg. */
    public synchronized void putSteps(int daysAgo, int slot, int steps) {
        Day d = day(daysAgo);
        d.steps[slot] = steps;
        d.meters[slot] = steps * 70 / 100;
        d.kcal10[slot] = Math.round(steps * 0.043f * 10);
        d.speed[slot] = d.meters[slot] / 15;
    }

    public synchronized void putSleep(int daysAgo, int slot, int motion) {
        Day d = day(daysAgo);
        d.sleep[slot] = 1;
        d.motion[slot] = motion;
    }

    public synchronized void addHeartRecord(int daysAgo, HeartRecord record) {
        List<HeartRecord> list = heartRate.get(daysAgo);
        if (list == null) {
            list = new ArrayList<HeartRecord>();
            heartRate.put(daysAgo, list);
        }
        list.add(record);
    }

    // ------------------------------------------------------------------ BLE frames (16 bytes)

    static byte sum(byte[] f, int count) {
        int s = 0;
        for (int i = 0; i < count; i++) {
            s += f[i] & 0xFF;
        }
        return (byte) s;
    }

    private static byte[] frame(int... values) {
        byte[] f = new byte[16];
        for (int i = 0; i < values.length && i < 15; i++) {
            f[i] = (byte) values[i];
        }
        f[15] = sum(f, 15);
        return f;
    }

    private static int bcd(byte b) {
        return ((b >> 4) & 0x0F) * 10 + (b & 0x0F);
    }

    private static int toBcd(int v) {
        return ((v / 10) << 4) | (v % 10);
    }

    private int bitmap(boolean heart) {
        int bits = 0;
        if (heart) {
            for (Map.Entry<Integer, List<HeartRecord>> e : heartRate.entrySet()) {
                if (!e.getValue().isEmpty() && e.getKey() < 16) {
                    bits |= 1 << e.getKey();
                }
            }
        } else {
            for (Map.Entry<Integer, Day> e : days.entrySet()) {
                if (e.getValue().hasSports() && e.getKey() < 32) {
                    bits |= 1 << e.getKey();
                }
            }
        }
        return bits;
    }

    /** The frames the band sends back for one 16-byte request (empty: no answer). */
    public synchronized List<byte[]> answerBle(byte[] req) {
        requests.add(req.clone());
        List<byte[]> out = new ArrayList<byte[]>();
        int cmd = req[0] & 0xFF;
        switch (cmd) {
        case 0x01:
            for (int i = 0; i < 6; i++) {
                clock[i] = bcd(req[i + 1]);
            }
            out.add(frame(0x01));
            break;
        case 0x02:
            for (int i = 0; i < 6; i++) {
                user[i] = req[i + 1] & 0xFF;
            }
            out.add(frame(0x02));
            break;
        case 0x04:
            days.remove(req[1] & 0xFF);
            heartRate.remove(req[1] & 0xFF);
            out.add(frame(0x04));
            break;
        case 0x09:
            out.add(frame(0x09, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, clock[1], clock[2]));
            break;
        case 0x0A:
        case 0x0B:
        case 0x36:
            out.add(frame(cmd));
            break;
        case 0x13:
            out.add(frame(0x13, batteryLevel));
            break;
        case 0x20:
            if (answerKnock) {
                out.add(frame(0x21));
            }
            break;
        case 0x23: {
            int idx = req[1] & 0xFF;
            if (idx < 5) {
                alarms[idx][0] = req[2] & 0xFF;
                alarms[idx][1] = bcd(req[3]);
                alarms[idx][2] = bcd(req[4]);
                for (int i = 0; i < 7; i++) {
                    alarms[idx][3 + i] = req[5 + i] & 0xFF;
                }
            }
            out.add(frame(0x23));
            break;
        }
        case 0x24: {
            int idx = req[1] & 0xFF;
            if (idx >= 5) {
                out.add(frame(0xA4));
            } else {
                int[] a = alarms[idx];
                out.add(frame(0x24, idx, a[0], toBcd(a[1]), toBcd(a[2]), a[3], a[4], a[5], a[6], a[7], a[8], a[9]));
            }
            break;
        }
        case 0x25:
            exercisePeriod = (req[5] & 0xFF) == 0x7F;
            out.add(frame(0x25));
            break;
        case 0x26:
            out.add(frame(0x26, 0x09, 0x00, 0x18, 0x00, exercisePeriod ? 0x7F : 0x00, 60, 0, 100));
            break;
        case 0x27: {
            byte[] v = version.getBytes(StandardCharsets.US_ASCII);
            int[] vals = new int[6];
            vals[0] = 0x27;
            for (int i = 0; i < 5; i++) {
                vals[i + 1] = i < v.length ? v[i] : ' ';
            }
            out.add(frame(vals));
            break;
        }
        case 0x37:
            timeMode = req[1] & 0xFF;
            out.add(frame(0x37));
            break;
        case 0x38:
            out.add(frame(0x38, timeMode));
            break;
        case 0x42:
            out.add(frame(0x42));
            break;
        case 0x43:
            out.addAll(dayFrames(req[1] & 0xFF, false));
            break;
        case 0x46:
            if (megor) {
                int sports = bitmap(false);
                int heart = bitmap(true);
                out.add(frame(0x46, sports >> 8, sports, heart >> 8, heart));
            } else {
                int sports = bitmap(false);
                out.add(frame(0x46, sports >> 24, sports >> 16, sports >> 8, sports));
            }
            break;
        case 0x62:
            int operate = req[1] & 0xFF;
            if (operate != 2) {
                sleepStatus = operate;
            }
            out.add(frame(0x62, sleepStatus));
            break;
        case 0x69:
            out.add(frame(0x69, 72));
            break;
        case 0x6A:
            out.add(frame(0x6A));
            break;
        case 0x6B:
            out.addAll(heartFrames(req[1] & 0xFF));
            break;
        case 0x6C:
            for (int i = 0; i < 5; i++) {
                heartRateRange[i] = req[i + 1] & 0xFF;
            }
            out.add(frame(0x6C));
            break;
        case 0x6D:
            out.add(frame(0x6D, heartRateRange[0], heartRateRange[1], heartRateRange[2], heartRateRange[3],
                    heartRateRange[4]));
            break;
        default:
            // unknown command: failure echo (bit 7 set)
            out.add(frame(cmd | 0x80));
            break;
        }
        return out;
    }

    /**
     * The 0x43 frames of one day: 96 slot records (Megor: a 0x01 continuation frame before each slot
     * with steps), or one 0xFF frame when the day is empty. usb: 17-byte frames with the 0x5A start.
     */
    List<byte[]> dayFrames(int daysAgo, boolean usb) {
        List<byte[]> out = new ArrayList<byte[]>();
        Day d = days.get(daysAgo);
        if (d == null || !d.hasSports()) {
            out.add(usb ? usbFrame(0x43, 0xFF, daysAgo) : frame(0x43, 0xFF, daysAgo));
            return out;
        }
        for (int slot = 0; slot < 96; slot++) {
            if (megor && !usb && d.steps[slot] > 0) {
                out.add(frame(0x43, 0x01, daysAgo, slot, d.speed[slot] >> 8, d.speed[slot]));
            }
            int[] v = {0x43, 0xF0, daysAgo, slot, d.steps[slot] >> 8, d.steps[slot], d.kcal10[slot] >> 8,
                    d.kcal10[slot], d.meters[slot] >> 8, d.meters[slot], d.sleep[slot], d.motion[slot]};
            out.add(usb ? usbFrame(v) : frame(v));
        }
        return out;
    }

    /** The 0x6B frames of one day (layout in DeviceBusiness). */
    List<byte[]> heartFrames(int daysAgo) {
        List<byte[]> out = new ArrayList<byte[]>();
        List<HeartRecord> records = heartRate.get(daysAgo);
        if (records == null || records.isEmpty()) {
            out.add(frame(0x6B, 0xFF, daysAgo));
            return out;
        }
        out.add(frame(0x6B, 0xF0, daysAgo, 0, 0, records.size()));
        for (int r = 0; r < records.size(); r++) {
            HeartRecord rec = records.get(r);
            int min = 255;
            int max = 0;
            int total = 0;
            for (int b : rec.bpm) {
                min = Math.min(min, b);
                max = Math.max(max, b);
                total += b;
            }
            out.add(frame(0x6B, 0xAA, daysAgo, r, rec.hour, rec.minute, min, max, total / rec.bpm.length,
                    rec.bpm.length));
            for (int e = 0; e < rec.bpm.length; e++) {
                out.add(frame(0x6B, 0xA0, daysAgo, r, e, rec.bpm[e], Math.max(0, rec.bpm[e] - 3), rec.bpm[e] + 3));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ USB frames (17 bytes)

    private static byte[] usbFrame(int... values) {
        byte[] f = new byte[17];
        f[0] = 0x5A;
        for (int i = 0; i < values.length && i < 15; i++) {
            f[i + 1] = (byte) values[i];
        }
        f[16] = sum(f, 16);
        return f;
    }

    /** The frames the cradle sends back for one 17-byte request (empty: no answer). */
    public synchronized List<byte[]> answerUsb(byte[] req) {
        requests.add(req.clone());
        List<byte[]> out = new ArrayList<byte[]>();
        if (req.length != 17 || req[0] != 0x5A || req[16] != sum(req, 16)) {
            return out;
        }
        int cmd = req[1] & 0xFF;
        switch (cmd) {
        case 0x01:
            for (int i = 0; i < 6; i++) {
                clock[i] = bcd(req[i + 2]);
            }
            out.add(usbFrame(0x01));
            break;
        case 0x02:
            for (int i = 0; i < 5; i++) {
                user[i] = req[i + 2] & 0xFF;
            }
            out.add(usbFrame(0x02));
            break;
        case 0x04:
            days.remove(req[2] & 0xFF);
            out.add(usbFrame(0x04));
            break;
        case 0x13:
            out.add(usbFrame(0x13, batteryLevel));
            break;
        case 0x42: {
            int[] v = new int[12];
            v[0] = 0x42;
            for (int i = 0; i < 5; i++) {
                v[1 + i] = user[i];
            }
            for (int i = 0; i < 6; i++) {
                v[6 + i] = Integer.parseInt(deviceCode.substring(i * 2, i * 2 + 2), 16);
            }
            out.add(usbFrame(v));
            break;
        }
        case 0x43:
            out.addAll(dayFrames(req[2] & 0xFF, true));
            break;
        case 0x46: {
            int sports = bitmap(false);
            out.add(usbFrame(0x46, sports >> 24, sports >> 16, sports >> 8, sports));
            break;
        }
        default:
            break;
        }
        return out;
    }

    /** Today's date as the band knows it (for tests): yyyy-MM-dd of days ago. */
    public static String dayString(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
    }
}
