package unnamed;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 输入检查（账号、邮箱、手机号）、设备帧的字节与十六进制转换，以及运动数据的数字格式.
 * <p>
 * 设备帧中的多字节整数低字节在前（intToBytes、intToTwoBytes、bytesToInt）；
 * 时间字段为 BCD 码（stringToBcd、hexStringToBytes：23 -> 0x23）；十六进制字符串为大写、无分隔符.
 */
public final class InputValidator {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** 中国大陆手机号：1 开头的 11 位数字，第二位 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private InputValidator() {
    }

    // ---- 文本与账号 ----

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** 服务器对添加数据的回复：空表示成功，非空为拒绝原因. */
    public static boolean isSuccess(String reply) {
        return isEmpty(reply);
    }

    public static boolean isEmail(String s) {
        return !isEmpty(s) && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isEmailAddress(String s) { return isEmail(s); }

    /** 账号是否为手机号（11 位，不带区号和分隔符）. */
    public static boolean isMobile(String s) {
        return !isEmpty(s) && MOBILE.matcher(s.trim()).matches();
    }

    /**
     * 通讯录中的号码是否为手机号：去掉空格、横线、括号和 +86/0086/86 前缀后再检查.
     */
    public static boolean isMobileNumber(String s) {
        if (isEmpty(s)) {
            return false;
        }
        String digits = s.replaceAll("[\\s\\-()]", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("0086")) {
            digits = digits.substring(4);
        } else if (digits.length() == 13 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return isMobile(digits);
    }

    public static boolean isPhoneNumber(String s) { return isMobileNumber(s); }

    // ---- 字节与十六进制 ----

    /** 无符号字节值 0..255. */
    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    public static int byteToInt(byte b) { return toUnsignedInt(b); }

    /** 无符号字节值的十进制字符串. */
    public static String byteToString(byte b) {
        return String.valueOf(toUnsignedInt(b));
    }

    /** 两位十六进制（大写）. */
    public static String toHexString(byte b) {
        return NumberFormatUtils.toHex(b);
    }

    /** 字节数组的十六进制（大写、无分隔符）；null 为 "". */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(toHexString(b));
        }
        return builder.toString();
    }

    /** 两字节数（高位在前）的四位十六进制，如 USB 的 vendorId/productId. */
    public static String toHexString(short value) {
        return toHexString(toBytes(value));
    }

    /** 两字节，高位在前. */
    public static byte[] toBytes(short value) {
        return new byte[] {(byte) (value >> 8), (byte) value};
    }

    /** 八位二进制字符串，高位在前. */
    public static String toBinaryString(byte b) {
        String bits = Integer.toBinaryString(toUnsignedInt(b));
        return "00000000".substring(bits.length()) + bits;
    }

    /** 八位二进制字符串转为字节. */
    public static byte binaryStringToByte(String bits) {
        return (byte) Integer.parseInt(bits, 2);
    }

    /**
     * 十六进制字符串转字节数组；奇数长度时前面补 0（"5" -> 0x05）.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String s = hex.trim();
        if (s.length() % 2 != 0) {
            s = "0" + s;
        }
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** 十进制数字串转 BCD 码（"23" -> 0x23，"5" -> 0x05）. */
    public static byte[] stringToBcd(String digits) {
        return hexStringToBytes(digits);
    }

    /** 四字节，低位在前. */
    public static byte[] intToBytes(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** 两字节，低位在前. */
    public static byte[] intToTwoBytes(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }

    /** 低位在前的无符号整数（最多四字节）. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = Math.min(bytes.length, 4) - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    // ---- 数字格式 ----

    /** 两位小数. */
    public static String formatDecimal(double value) { return NumberFormatUtils.formatFloat(2, value); }

    public static String formatDecimal(int digits, double value) { return NumberFormatUtils.formatFloat(digits, value); }

    public static String formatScale(int digits, double value) { return NumberFormatUtils.formatFloat(digits, value); }

    public static String formatNumber(int digits, double value) { return NumberFormatUtils.formatFloat(digits, value); }

    /** 经纬度，六位小数. */
    public static String formatCoordinate(double value) { return NumberFormatUtils.formatFloat(6, value); }

    public static String formatCalories(double kcal) { return NumberFormatUtils.formatCalories(kcal); }

    public static String formatCalories(String kcal) { return NumberFormatUtils.formatCalories(kcal); }

    public static String formatCalorieValue(double kcal) { return NumberFormatUtils.formatCalories(kcal); }

    /** 米数显示为公里，两位小数. */
    public static String formatDistance(double metres) { return NumberFormatUtils.formatDistance(metres); }

    public static String formatDistance(String metres) { return NumberFormatUtils.formatDistance(NumberFormatUtils.parse(metres)); }

    /** 公里数，两位小数. */
    public static String formatKilometers(double km) { return NumberFormatUtils.formatFloat(2, km); }

    /** 配速（分钟/公里，小数部分为百分之一分钟），两位小数. */
    public static String formatPace(double minutesPerKm) { return NumberFormatUtils.formatFloat(2, minutesPerKm); }

    /** 配速的秒数，两位（5 -> 05）. */
    public static String formatPaceSeconds(float seconds) { return formatTwoDigits(Math.round(seconds)); }

    /** 速度（公里/小时），一位小数. */
    public static String formatSpeed(double kmPerHour) { return NumberFormatUtils.formatFloat(1, kmPerHour); }

    /** 四舍五入为整数. */
    public static String formatRounded(double value) { return NumberFormatUtils.formatFloat(0, value); }

    /** 至少两位的整数（5 -> 05）. */
    public static String formatTwoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /** 目标完成百分比（整数），如 "63%"；目标不大于 0 时为 "0%". */
    public static String formatGoal(int steps, double goal) {
        if (goal <= 0) {
            return "0%";
        }
        return NumberFormatUtils.formatFloat(0, steps * 100d / goal) + "%";
    }

}
