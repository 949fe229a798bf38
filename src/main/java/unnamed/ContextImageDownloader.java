package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 图片下载：网络、文件、content、assets、drawable.
 */
public class ContextImageDownloader extends BaseImageDownloader {

    public ContextImageDownloader(Context context) {
        super(context);
    }
}
