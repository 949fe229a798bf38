package unnamed;

import android.content.Context;

/**
 * dp/sp 与像素的换算.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** dp 转像素（四舍五入）. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) { return dip2px(context, dp); }

    public static int dp(Context context, float dp) { return dip2px(context, dp); }

    public static int dp2px(Context context, float dp) { return dip2px(context, dp); }

    public static int dpToPx(Context context, float dp) { return dip2px(context, dp); }

    /** sp 转像素（四舍五入）. */
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp(Context context, float sp) { return sp2px(context, sp); }

    public static int spToPx(Context context, float sp) { return sp2px(context, sp); }
}
