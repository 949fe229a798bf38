package unnamed;

import java.math.BigDecimal;

/**
 * 图表用的比例计算，结果按设定的小数位四舍五入
 */
public final class MathUtils {

    /** 比例保留的小数位 */
    private static int scale = 2;

    private MathUtils() {
    }

    /** 恢复默认的两位小数 */
    public static void init() {
        scale = 2;
    }

    /**
     * @return value / total，total 为 0 时为 0
     */
    public static float ratio(int value, int total) {
        if (total == 0) {
            return 0.0F;
        }
        return new BigDecimal((double) value / total).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
