package unnamed;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 日期工具。
 * <p>
 * 使用的格式：
 * <ul>
 * <li>yyyyMMdd：日期、生日（存储）、天的键</li>
 * <li>yyyy-MM-dd：同步日、显示的生日</li>
 * <li>yyyy-MM-dd HH:mm:ss：本地数据库中的时间（SQLite STRFTIME 可识别）、记录和计划时间</li>
 * <li>yyyy-MM-dd HH:mm：设备分钟数据</li>
 * <li>yyyyMMddHHmmssSSS：服务器时间、时间戳</li>
 * <li>MM-dd、MM-dd HH:mm、HH:mm：界面显示</li>
 * </ul>
 * 解析方法（parse、parseDate、parseCalendar、toCalendar...）按字符串的样子识别以上任一格式，
 * 无法解析时返回 null。SimpleDateFormat 不是线程安全的，所以每个线程各有一份。
 */
public final class DateUtils {

    private static final String TAG = "DateUtils";

    static final String DAY = "yyyyMMdd";
    static final String DATE = "yyyy-MM-dd";
    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    static final String DATE_MINUTE = "yyyy-MM-dd HH:mm";
    static final String FULL = "yyyyMMddHHmmssSSS";

    /** yyyy-MM-dd. */
    public static final ThreadLocal<DateFormat> dateFormat = formatter(DATE);

    /** yyyy-MM-dd HH:mm:ss. */
    public static final ThreadLocal<DateFormat> dateTimeFormat = formatter(DATE_TIME);

    private static final ThreadLocal<DateFormat> dayFormat = formatter(DAY);
    private static final ThreadLocal<DateFormat> minuteDateFormat = formatter(DATE_MINUTE);
    private static final ThreadLocal<DateFormat> fullFormat = formatter(FULL);
    private static final ThreadLocal<DateFormat> secondsFormat = formatter("yyyyMMddHHmmss");
    private static final ThreadLocal<DateFormat> hourMinuteFormat = formatter("HH:mm");
    private static final ThreadLocal<DateFormat> monthDayFormat = formatter("MM-dd");
    private static final ThreadLocal<DateFormat> monthDayTimeFormat = formatter("MM-dd HH:mm");
    private static final ThreadLocal<DateFormat> dayTimeFormat = formatter("dd HH:mm");

    private static final Pattern P_FULL = Pattern.compile("\\d{17}");
    private static final Pattern P_SECONDS = Pattern.compile("\\d{14}");
    private static final Pattern P_DAY = Pattern.compile("\\d{8}");
    private static final Pattern P_DATE = Pattern.compile("\\d{4}-\\d{1,2}-\\d{1,2}");
    private static final Pattern P_DATE_MINUTE = Pattern.compile("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}");
    private static final Pattern P_DATE_TIME = Pattern.compile("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}(\\.\\d{1,3})?");

    private DateUtils() {
    }

    private static ThreadLocal<DateFormat> formatter(final String pattern) {
        return new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format;
            }
        };
    }

    // ---- 格式器 ----

    /** yyyyMMdd. */
    public static DateFormat getDateFormat() { return dayFormat.get(); }

    public static DateFormat getDayFormat() { return dayFormat.get(); }

    public static DateFormat getBirthdayFormat() { return dayFormat.get(); }

    /** yyyy-MM-dd. */
    public static DateFormat dateFormat() { return dateFormat.get(); }

    /** yyyy-MM-dd HH:mm:ss. */
    public static DateFormat getDateTimeFormat() { return dateTimeFormat.get(); }

    public static DateFormat getTimeFormat() { return dateTimeFormat.get(); }

    public static DateFormat getLogTimeFormat() { return dateTimeFormat.get(); }

    /** yyyy-MM-dd HH:mm. */
    public static DateFormat getMinuteDateFormat() { return minuteDateFormat.get(); }

    public static DateFormat minuteFormat() { return minuteDateFormat.get(); }

    /** yyyy-MM-dd HH:mm:ss（15 分钟计步时段的开始、结束时间）. */
    public static DateFormat getFullDateFormat() { return dateTimeFormat.get(); }

    // ---- 解析 ----

    /**
     * 解析任一已知格式的日期/时间.
     *
     * @return 日期，null 或无法解析时为 null
     */
    public static Date parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String s = text.trim();
        ThreadLocal<DateFormat> format;
        if (P_FULL.matcher(s).matches()) {
            format = fullFormat;
        } else if (P_SECONDS.matcher(s).matches()) {
            format = secondsFormat;
        } else if (P_DAY.matcher(s).matches()) {
            format = dayFormat;
        } else if (P_DATE.matcher(s).matches()) {
            format = dateFormat;
        } else if (P_DATE_MINUTE.matcher(s).matches()) {
            format = minuteDateFormat;
        } else if (P_DATE_TIME.matcher(s).matches()) {
            format = dateTimeFormat;
            int dot = s.indexOf('.');
            if (dot > 0) {
                s = s.substring(0, dot);
            }
        } else {
            Logger.warn(TAG, "unknown date format: " + text);
            return null;
        }
        try {
            return format.get().parse(s);
        } catch (ParseException e) {
            Logger.warn(TAG, "cannot parse date: " + text);
            return null;
        }
    }

    /** 解析为 Calendar，无法解析时为 null. */
    public static Calendar parseCalendar(String text) {
        Date date = parse(text);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static Calendar toCalendar(String text) { return parseCalendar(text); }

    public static Calendar parseDate(String text) { return parseCalendar(text); }

    public static Calendar parseDateTime(String text) { return parseCalendar(text); }

    public static Calendar parseDisplayDate(String text) { return parseCalendar(text); }

    public static Date parseTime(String text) { return parse(text); }

    // ---- 格式化 ----

    private static String format(ThreadLocal<DateFormat> format, Date date) {
        return date == null ? null : format.get().format(date);
    }

    private static String reformat(ThreadLocal<DateFormat> format, String text) {
        return format(format, parse(text));
    }

    /** yyyyMMdd. */
    public static String formatDate(Date date) { return format(dayFormat, date); }

    public static String formatDate(long millis) { return formatDate(new Date(millis)); }

    public static String format(Date date) { return formatDate(date); }

    public static String formatDay(Date date) { return formatDate(date); }

    public static String formatCompactDate(Date date) { return formatDate(date); }

    /** 当天的 yyyyMMdd，生日计算年龄用. */
    public static String fromCalendar(Calendar calendar) { return calendar == null ? null : formatDate(calendar.getTime()); }

    /** 存储用的生日（yyyyMMdd），输入为任一已知格式. */
    public static String toStoredDate(String text) { return reformat(dayFormat, text); }

    /** 显示用的生日（yyyy-MM-dd），输入为任一已知格式；没有生日时为默认的 1980-01-01（同个人资料页）. */
    public static String formatBirthday(String text) { return TextUtils.isEmpty(text) ? "1980-01-01" : reformat(dateFormat, text); }

    /** yyyy-MM-dd. */
    public static String formatDisplayDate(Date date) { return format(dateFormat, date); }

    public static String formatDateWithYear(Date date) { return formatDisplayDate(date); }

    public static String formatSportDate(Calendar calendar) { return calendar == null ? null : formatDisplayDate(calendar.getTime()); }

    /** MM-dd. */
    public static String formatDateWithoutYear(Date date) { return format(monthDayFormat, date); }

    public static String formatShortDate(Date date) { return formatDateWithoutYear(date); }

    /** MM-dd HH:mm. */
    public static String formatMsgTime(long millis) { return format(monthDayTimeFormat, new Date(millis)); }

    /** dd HH:mm（睡眠图的横轴标签，空格由调用方换成“日”）. */
    public static String formatDayTime(Date date) { return format(dayTimeFormat, date); }

    /** HH:mm. */
    public static String formatTime(Date date) { return format(hourMinuteFormat, date); }

    public static String formatTime(long millis) { return formatTime(new Date(millis)); }

    /** 时间字符串（任一已知格式）统一为 yyyy-MM-dd HH:mm:ss. */
    public static String formatTime(String text) { return normalizeDateTime(text); }

    public static String formatHourMinute(Date date) { return formatTime(date); }

    /** 时间字符串（任一已知格式）的 HH:mm. */
    public static String formatHourMinute(String text) { return reformat(hourMinuteFormat, text); }

    public static String formatSportTime(Calendar calendar) { return calendar == null ? null : formatTime(calendar.getTime()); }

    /** yyyy-MM-dd HH:mm:ss. */
    public static String formatDateTime(Date date) { return format(dateTimeFormat, date); }

    /** 统一为 yyyy-MM-dd HH:mm:ss（补齐一位的月、日、时、分）. */
    public static String normalizeDateTime(String text) { return reformat(dateTimeFormat, text); }

    public static String normalizeTime(String text) { return normalizeDateTime(text); }

    /** 设备分钟时间（任一格式）转为数据库中的 yyyy-MM-dd HH:mm:ss. */
    public static String toStoredMinuteTime(String text) { return normalizeDateTime(text); }

    /** 计步分钟时间（任一格式）转为数据库中的 yyyy-MM-dd HH:mm:ss. */
    public static String toStoredSportTime(String text) { return normalizeDateTime(text); }

    /** 数据库中的分钟时间转回设备分钟格式 yyyy-MM-dd HH:mm. */
    public static String fromStoredMinuteTime(String text) { return reformat(minuteDateFormat, text); }

    /** 本地时间 yyyy-MM-dd HH:mm:ss 转为服务器时间 yyyyMMddHHmmssSSS. */
    public static String toServerTime(String text) { return reformat(fullFormat, text); }

    /** 服务器时间 yyyyMMddHHmmssSSS 转为本地时间 yyyy-MM-dd HH:mm:ss. */
    public static String toLocalTime(String text) { return normalizeDateTime(text); }

    /** yyyyMMddHHmmssSSS. */
    public static String formatTimestamp(Date date) { return format(fullFormat, date); }

    public static String formatTimestamp(Calendar calendar) { return calendar == null ? null : formatTimestamp(calendar.getTime()); }

    /** 当前时间 yyyyMMddHHmmssSSS. */
    public static String getCurrentTime() { return formatTimestamp(new Date()); }

    public static String now() { return getCurrentTime(); }

    /** 当天开始 yyyy-MM-dd 00:00:00. */
    public static String getDayStart(Calendar calendar) {
        return calendar == null ? null : format(dateFormat, calendar.getTime()) + " 00:00:00";
    }

    /** 当天结束 yyyy-MM-dd 23:59:59. */
    public static String getDayEnd(Calendar calendar) {
        return calendar == null ? null : format(dateFormat, calendar.getTime()) + " 23:59:59";
    }

    /** 数据库查询的当天开始时间. */
    public static String formatDate(Calendar calendar) { return getDayStart(calendar); }

    /** 数据库查询的当天结束时间. */
    public static String formatEndDate(Calendar calendar) { return getDayEnd(calendar); }

    /** 一天中的秒数转为 HH:mm:ss. */
    public static String formatSecondsOfDay(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** HH:mm[:ss] 转为一天中的分钟数. */
    public static int toMinuteOfDay(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** 秒数显示为 H:mm:ss（不足一小时为 mm:ss）. */
    public static String formatDuration(String seconds) {
        long total = 0L;
        if (!TextUtils.isEmpty(seconds)) {
            try {
                total = (long) Double.parseDouble(seconds.trim());
            } catch (NumberFormatException e) {
                Logger.warn(TAG, "formatDuration: " + seconds);
            }
        }
        int[] parts = splitDuration(total);
        if (parts[0] > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", parts[0], parts[1], parts[2]);
        }
        return String.format(Locale.US, "%02d:%02d", parts[1], parts[2]);
    }

    /** 秒数拆为 {时, 分, 秒}. */
    public static int[] splitDuration(long seconds) {
        long s = Math.max(0L, seconds);
        return new int[] {(int) (s / 3600), (int) (s / 60 % 60), (int) (s % 60)};
    }

    /** 运动时长（秒）拆为 {时, 分, 秒}；运动服务的时长按秒累计. */
    public static int[] toHourMinSec(long seconds) { return splitDuration(seconds); }

    /** 运动时长（秒）拆为 {分, 秒}（分钟不按小时截断）. */
    public static int[] toMinSec(long seconds) {
        long s = Math.max(0L, seconds);
        return new int[] {(int) (s / 60), (int) (s % 60)};
    }

    /** 分钟数拆为 {时, 分}. */
    public static int[] splitHourMinute(long minutes) {
        long m = Math.max(0L, minutes);
        return new int[] {(int) (m / 60), (int) (m % 60)};
    }

    public static int[] toHoursMinutes(int minutes) { return splitHourMinute(minutes); }

    // ---- 天的计算 ----

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** 两个日期之间相差的天数（to - from），按日历天计，不受夏令时影响. */
    static int daysBetween(Date from, Date to) {
        Calendar a = startOfDay(from);
        Calendar b = startOfDay(to);
        long offsetA = a.get(Calendar.ZONE_OFFSET) + a.get(Calendar.DST_OFFSET);
        long offsetB = b.get(Calendar.ZONE_OFFSET) + b.get(Calendar.DST_OFFSET);
        long dayA = Math.floorDiv(a.getTimeInMillis() + offsetA, 86400000L);
        long dayB = Math.floorDiv(b.getTimeInMillis() + offsetB, 86400000L);
        return (int) (dayB - dayA);
    }

    /** 日期相对今天的天数：0 今天，1 明天，-1 昨天. */
    public static int getDayOffset(Date date) { return daysBetween(new Date(), date); }

    /** 今天距离该天（yyyyMMdd 等）的天数：0 今天，1 昨天；无法解析时为 -1. */
    public static int daysFromToday(String day) {
        Date date = parse(day);
        return date == null ? -1 : daysBetween(date, new Date());
    }

    private static String addDays(String day, int amount) {
        Calendar calendar = parseCalendar(day);
        if (calendar == null) {
            return null;
        }
        calendar.add(Calendar.DATE, amount);
        return formatDate(calendar.getTime());
    }

    /** 后一天 yyyyMMdd. */
    public static String nextDay(String day) { return addDays(day, 1); }

    /** 前一天 yyyyMMdd. */
    public static String previousDay(String day) { return addDays(day, -1); }

    public static boolean isSameDay(Date a, Date b) {
        return a != null && b != null && daysBetween(a, b) == 0;
    }

    public static boolean isSameYear(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }

    /** 历史记录下载的最早日期：该天（yyyyMMdd）往前一个月. */
    public static String getHistoryStartDate(String day) {
        Calendar calendar = parseCalendar(day);
        if (calendar == null) {
            return null;
        }
        calendar.add(Calendar.MONTH, -1);
        return formatDate(calendar.getTime());
    }

    /**
     * 周报时间所在的一周（周一到周日）.
     *
     * @param reportTime 周报时间（任一已知格式，如 20130313）
     * @return {周一, 周日}（MM-dd），无法解析时为 null
     */
    public static String[] getWeekRange(String reportTime) {
        Calendar calendar = parseCalendar(reportTime);
        if (calendar == null) {
            return null;
        }
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DATE, -fromMonday);
        String start = formatDateWithoutYear(calendar.getTime());
        calendar.add(Calendar.DATE, 6);
        String end = formatDateWithoutYear(calendar.getTime());
        return new String[] {start, end};
    }

    public static String[] parseWeekRange(String reportTime) { return getWeekRange(reportTime); }
}
