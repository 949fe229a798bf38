package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilsTest {

    private static Date date(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min, s);
        return c.getTime();
    }

    @Test
    public void formatsUsedForDaysDatabaseAndServer() {
        Date t = date(2014, 2, 19, 8, 5, 9);
        assertEquals("20140219", DateUtils.formatDate(t));
        assertEquals("2014-02-19 08:05:09", DateUtils.formatDateTime(t));
        assertEquals("2014-02-19 00:00:00", DateUtils.getDayStart(DateUtils.parseCalendar("20140219")));
        assertEquals("2014-02-19 23:59:59", DateUtils.formatEndDate(DateUtils.parseCalendar("2014-02-19")));
        assertEquals("20140219080509000", DateUtils.toServerTime("2014-02-19 08:05:09"));
        assertEquals("2014-02-19 08:05:09", DateUtils.toLocalTime("20140219080509000"));
        assertEquals("2014-02-19 08:05", DateUtils.fromStoredMinuteTime("2014-02-19 08:05:00"));
        assertEquals("2014-02-03 01:05:00", DateUtils.normalizeDateTime("2014-2-3 1:05:00"));
        assertEquals("1980-01-01", DateUtils.formatBirthday("19800101"));
        assertEquals("19800101", DateUtils.toStoredDate("1980-01-01"));
        assertNull(DateUtils.parse("not a date"));
    }

    @Test
    public void dayArithmetic() {
        assertEquals("20140301", DateUtils.nextDay("20140228"));
        assertEquals("20131231", DateUtils.previousDay("20140101"));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        assertEquals(1, DateUtils.daysFromToday(DateUtils.formatDate(yesterday.getTime())));
        assertEquals(0, DateUtils.daysFromToday(DateUtils.formatDay(new Date())));
        assertEquals(0, DateUtils.getDayOffset(new Date()));
        assertTrue(DateUtils.isSameDay(date(2014, 2, 19, 0, 0, 0), date(2014, 2, 19, 23, 59, 59)));
        assertFalse(DateUtils.isSameDay(date(2014, 2, 19, 23, 59, 59), date(2014, 2, 20, 0, 0, 0)));
        assertArrayEquals(new int[] {1, 1, 5}, DateUtils.splitDuration(3665));
        assertArrayEquals(new String[] {"03-11", "03-17"}, DateUtils.getWeekRange("20130313"));
        assertEquals(75, DateUtils.toMinuteOfDay("01:15:00"));
        assertEquals("01:15:00", DateUtils.formatSecondsOfDay(75 * 60));
    }
}
