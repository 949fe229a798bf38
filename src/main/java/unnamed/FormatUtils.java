package unnamed;

import java.util.Locale;

/**
 * 运动面板的数字格式.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    /** 距离（公里），两位小数. */
    public static String formatDistance(float km) {
        return NumberFormatUtils.formatFloat(2, km);
    }

    /** 至少两位的整数（分、秒：5 显示为 05）. */
    public static String formatNumber(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /** 卡路里等小数：取整显示. */
    public static String formatNumber(float value) {
        return NumberFormatUtils.formatFloat(0, value);
    }
}
