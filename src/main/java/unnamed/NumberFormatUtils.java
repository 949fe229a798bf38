package unnamed;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 数字格式化：固定小数位（四舍五入，不分组，小数点为 "."），以及字节转十六进制.
 */
public final class NumberFormatUtils {

    private NumberFormatUtils() {
    }

    /**
     * 保留 digits 位小数（四舍五入）；digits 为 0 时没有小数点，可直接 Integer.parseInt.
     */
    public static String formatFloat(int digits, double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0d;
        }
        return new BigDecimal(Double.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 两位小数. */
    public static String formatDouble(double value) {
        return formatFloat(2, value);
    }

    /** 距离：米数显示为公里，两位小数（5230 -> 5.23）. */
    public static String formatDistance(double metres) {
        return formatFloat(2, metres / 1000d);
    }

    /** 距离：公里数的文字（如每天的运动数据 distance），两位小数（"5.234" -> 5.23）. */
    public static String formatDistance(String km) {
        return formatFloat(2, parse(km));
    }

    /** 卡路里（千卡），一位小数. */
    public static String formatCalories(double kcal) {
        return formatFloat(1, kcal);
    }

    public static String formatCalories(String kcal) {
        return formatCalories(parse(kcal));
    }

    /**
     * 百分比（整数，四舍五入）；总数不大于 0 时为 "0".
     */
    public static String getPercent(long part, long total) {
        if (total <= 0) {
            return "0";
        }
        return formatFloat(0, part * 100d / total);
    }

    /** 字节的两位十六进制（大写）. */
    public static String toHex(byte b) {
        return String.format(Locale.US, "%02X", b & 0xFF);
    }

    /** 数字字符串，空或无法解析时为 0. */
    static double parse(String value) {
        if (value == null || value.trim().length() == 0) {
            return 0d;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            Logger.warn("NumberFormatUtils", "not a number: " + value);
            return 0d;
        }
    }
}
