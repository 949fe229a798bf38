package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * 图片显示选项的构造：设置字段后 build().
 */
public final class DisplayOptionsBuilder {

    /** 加载中显示的图片资源（0 为不显示）. */
    public int imageResOnLoading;

    /** 地址为空时显示的图片资源. */
    public int imageResForEmptyUri;

    /** 加载失败时显示的图片资源. */
    public int imageResOnFail;

    public boolean cacheInMemory;

    public boolean cacheOnDisk;

    /** 是否按 EXIF 信息旋转. */
    public boolean considerExifParams;

    /** 显示方式，null 为默认. */
    public BitmapDisplayer displayer;

    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public DisplayOptionsBuilder bitmapConfig(Bitmap.Config config) {
        this.bitmapConfig = config;
        return this;
    }

    public DisplayImageOptions build() {
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                        .showImageOnLoading(imageResOnLoading)
                        .showImageForEmptyUri(imageResForEmptyUri)
                        .showImageOnFail(imageResOnFail)
                        .cacheInMemory(cacheInMemory)
                        .cacheOnDisk(cacheOnDisk)
                        .considerExifParams(considerExifParams)
                        .bitmapConfig(bitmapConfig);
        if (displayer != null) {
            builder.displayer(displayer);
        }
        return new DisplayImageOptions(builder.build());
    }
}
