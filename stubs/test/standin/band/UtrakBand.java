/* Stand-in for a Utrak (Jasonic) band's UART protocol (test scope), in the layout that
 * com.lorsarex.sports.service.JasonicBLEService, unnamed.JasonicDataParser and the
 * com.lorsarex.sports.model.device.jasonic requests use. Commands are ASCII:
 *   r0xADDR  read the 64-byte flash block at ADDR (hex): 4 notifications of 20 bytes, each the
 *            address of its 16 bytes (big-endian) and the 16 bytes
 *   dtYYMMDDHHMMSS, tgGOAL  set the clock / the step goal: acknowledged like a read, 4 notifications,
 *            the first starting with "OK"
 *   saVe     store the open step record and the saving time in the summary block -> "OK"
 *   clrRecord, clrDay0, clrSleep  erase the step records / the open step record / the sleep
 *            records -> "OK"
 *   m        the mode: "0x01" while in sleep mode, else "0x00"
 *   anything else -> "error"
 * Flash (erased = 0xFF): sleep records from 0x37C00 (to 0x39000), the summary block at 0x39C00
 * (write pointer of the step records LE, 0, yy MM dd, 0, HH mm ss of the last saving), step records
 * from 0x3A400 (to 0x3C800). A sleep record is 5 zero bytes, yy MM dd, start HH mm, the entries'
 * byte count (big-endian, 2 bytes) and one 4-byte entry (HH, mm, movement count big-endian) per
 * minute with movement and for its last minute. This stand-in records no steps of its own: the
 * step area stays erased. */
package standin.band;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class UtrakBand {

    static final int FLASH_START = 0x37C00;
    static final int SLEEP_START = 0x37C00;
    static final int SLEEP_END = 0x39000;
    static final int SUMMARY = 0x39C00;
    static final int STEPS_START = 0x3A400;
    static final int FLASH_END = 0x3C800;

    private final byte[] flash = new byte[FLASH_END - FLASH_START];
    private int sleepEnd = SLEEP_START;

    /** yy MM dd HH mm ss as last set by the app. */
    public final int[] clock = new int[6];
    public int goal;
    public boolean sleepMode;

    public UtrakBand() {
        Arrays.fill(flash, (byte) 0xFF);
    }

    private void put(int address, int value) {
        flash[address - FLASH_START] = (byte) value;
    }

    private void erase(int from, int to) {
        Arrays.fill(flash, from - FLASH_START, to - FLASH_START, (byte) 0xFF);
    }

    /** A night's record: movement counts per minute from start on. */
    public synchronized void putSleep(Calendar start, int[] counts) {
        List<int[]> entries = new ArrayList<int[]>();
        Calendar t = (Calendar) start.clone();
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0 || i == counts.length - 1) {
                entries.add(new int[]{t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE), counts[i]});
            }
            t.add(Calendar.MINUTE, 1);
        }
        int a = sleepEnd;
        for (int i = 0; i < 5; i++) {
            put(a++, 0);
        }
        put(a++, start.get(Calendar.YEAR) % 100);
        put(a++, start.get(Calendar.MONTH) + 1);
        put(a++, start.get(Calendar.DAY_OF_MONTH));
        put(a++, start.get(Calendar.HOUR_OF_DAY));
        put(a++, start.get(Calendar.MINUTE));
        put(a++, entries.size() * 4 >> 8);
        put(a++, entries.size() * 4);
        for (int[] e : entries) {
            put(a++, e[0]);
            put(a++, e[1]);
            put(a++, e[2] >> 8);
            put(a++, e[2]);
        }
        sleepEnd = a;
    }

    /** Whether sleep records are kept (none since the last clrSleep). */
    public synchronized boolean hasSleep() {
        return sleepEnd > SLEEP_START;
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private List<byte[]> block(int address) {
        List<byte[]> out = new ArrayList<byte[]>();
        for (int k = 0; k < 4; k++) {
            int a = address + k * 16;
            byte[] p = new byte[20];
            p[0] = (byte) (a >> 24);
            p[1] = (byte) (a >> 16);
            p[2] = (byte) (a >> 8);
            p[3] = (byte) a;
            if (a >= FLASH_START && a + 16 <= FLASH_END) {
                System.arraycopy(flash, a - FLASH_START, p, 4, 16);
            }
            out.add(p);
        }
        return out;
    }

    /** The notifications the band sends for one command (empty: no answer). */
    public synchronized List<byte[]> answer(byte[] req) {
        String cmd = new String(req, StandardCharsets.US_ASCII);
        List<byte[]> out = new ArrayList<byte[]>();
        if (cmd.startsWith("r0x")) {
            out.addAll(block(Integer.parseInt(cmd.substring(3), 16)));
        } else if (cmd.startsWith("dt") && cmd.length() == 14) {
            for (int i = 0; i < 6; i++) {
                clock[i] = Integer.parseInt(cmd.substring(2 + i * 2, 4 + i * 2));
            }
            out.addAll(acknowledged(cmd));
        } else if (cmd.startsWith("tg")) {
            goal = Integer.parseInt(cmd.substring(2));
            out.addAll(acknowledged(cmd));
        } else if (cmd.equals("saVe")) {
            // no open step record: only the saving time changes
            put(SUMMARY + 4, 0);
            for (int i = 0; i < 3; i++) {
                put(SUMMARY + 5 + i, clock[i]);
                put(SUMMARY + 9 + i, clock[3 + i]);
            }
            put(SUMMARY + 8, 0);
            out.add(text("OK"));
        } else if (cmd.equals("clrRecord")) {
            erase(STEPS_START, FLASH_END);
            for (int i = 0; i < 4; i++) {
                put(SUMMARY + i, 0xFF);
            }
            out.add(text("OK"));
        } else if (cmd.equals("clrDay0")) {
            out.add(text("OK"));
        } else if (cmd.equals("clrSleep")) {
            erase(SLEEP_START, SLEEP_END);
            sleepEnd = SLEEP_START;
            out.add(text("OK"));
        } else if (cmd.equals("m")) {
            out.add(text(sleepMode ? "0x01" : "0x00"));
        } else {
            out.add(text("error"));
        }
        return out;
    }

    /** A set command's acknowledgement: "OK" and the command in a 4-packet frame. */
    private static List<byte[]> acknowledged(String cmd) {
        byte[] frame = new byte[80];
        byte[] t = text("OK " + cmd);
        System.arraycopy(t, 0, frame, 0, Math.min(t.length, 80));
        List<byte[]> out = new ArrayList<byte[]>();
        for (int k = 0; k < 4; k++) {
            out.add(Arrays.copyOfRange(frame, k * 20, k * 20 + 20));
        }
        return out;
    }
}
