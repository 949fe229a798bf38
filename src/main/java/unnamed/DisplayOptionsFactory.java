package unnamed;

import android.graphics.Bitmap;

import com.lorsarex.sports.R;

/**
 * 常用的图片显示选项：内存和磁盘缓存，加载中/空地址/失败时显示对应的默认图.
 */
public final class DisplayOptionsFactory {

    private DisplayOptionsFactory() {
    }

    private static DisplayImageOptions options(int placeholderRes) {
        DisplayOptionsBuilder builder = new DisplayOptionsBuilder();
        builder.imageResOnLoading = placeholderRes;
        builder.imageResForEmptyUri = placeholderRes;
        builder.imageResOnFail = placeholderRes;
        builder.cacheInMemory = true;
        builder.cacheOnDisk = true;
        builder.considerExifParams = true;
        return builder.bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /** 一般图片. */
    public static DisplayImageOptions getDefaultOptions() {
        return options(R.drawable.ic_image_loading);
    }

    public static DisplayImageOptions createDefault() { return getDefaultOptions(); }

    public static DisplayImageOptions create() { return getDefaultOptions(); }

    public static DisplayImageOptions getGroupPicOptions() { return getDefaultOptions(); }

    public static DisplayImageOptions getPlanIconOptions() { return getDefaultOptions(); }

    /** 用户头像. */
    public static DisplayImageOptions getUserHeadOptions() {
        return options(R.drawable.ic_general_header_default);
    }

    public static DisplayImageOptions getAvatarOptions() { return getUserHeadOptions(); }

    public static DisplayImageOptions getPersonHeaderOptions() { return getUserHeadOptions(); }

    /** 群头像. */
    public static DisplayImageOptions getGroupHeadOptions() {
        return options(R.drawable.ic_group_head_default);
    }

    public static DisplayImageOptions getGroupHeaderOptions() { return getGroupHeadOptions(); }
}
