package unnamed;

import android.widget.ImageView;

/**
 * 图片加载器：Universal-Image-Loader 的 ImageLoader，接受本应用的配置和显示选项.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

    private static volatile ImageLoader instance;

    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void init(LoaderConfig config) {
        super.init(config.config);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        super.displayImage(uri, imageView, options == null ? null : options.options);
    }
}
