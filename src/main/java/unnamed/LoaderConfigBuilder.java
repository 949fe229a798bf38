package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.concurrent.Executor;

/**
 * 图片加载器配置的各项，默认值同 Universal-Image-Loader；填好后交给 LoaderConfig.
 */
public final class LoaderConfigBuilder {

    public final Context context;
    public Executor taskExecutor;
    public Executor taskExecutorForCachedImages;
    public boolean customExecutor;
    public boolean customExecutorForCachedImages;
    public int threadPoolSize = 3;
    public int threadPriority = Thread.NORM_PRIORITY - 2;
    public boolean denyCacheImageMultipleSizesInMemory;
    public QueueProcessingType tasksProcessingType = QueueProcessingType.FIFO;
    public int memoryCacheSize;
    public long diskCacheSize;
    public int diskCacheFileCount;
    public MemoryCache memoryCache;
    public DiskCache diskCache;
    public FileNameGenerator diskCacheFileNameGenerator;
    public ImageDownloader downloader;
    public com.nostra13.universalimageloader.core.decode.ImageDecoder decoder;
    public DisplayImageOptions defaultDisplayImageOptions;
    public boolean writeLogs;

    public LoaderConfigBuilder(Context context) {
        this.context = context.getApplicationContext();
    }
}
