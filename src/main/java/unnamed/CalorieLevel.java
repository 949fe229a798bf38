package unnamed;

/**
 * 一次运动消耗的热量相当于哪种食物：说明文字、食物图标（-1 表示热量太少，不作比较）与分享时附加的文字.
 */
public final class CalorieLevel {

    public final String description;

    public final int iconRes;

    public final String shareText;

    public CalorieLevel(String description, int iconRes, String shareText) {
        this.description = description;
        this.iconRes = iconRes;
        this.shareText = shareText;
    }
}
