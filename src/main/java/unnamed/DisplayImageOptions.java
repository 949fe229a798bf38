package unnamed;

/**
 * 图片显示选项，由 DisplayOptionsBuilder 生成.
 */
public final class DisplayImageOptions {

    public final com.nostra13.universalimageloader.core.DisplayImageOptions options;

    DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.options = options;
    }
}
