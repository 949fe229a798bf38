package unnamed;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载器配置：把 LoaderConfigBuilder 的各项交给 Universal-Image-Loader.
 * 内存缓存的多尺寸去重已由调用方包装（FuzzyKeyMemoryCache），这里不再重复.
 */
public final class LoaderConfig {

    final ImageLoaderConfiguration config;

    public LoaderConfig(LoaderConfigBuilder b) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(b.context);
        if (b.taskExecutor != null) {
            builder.taskExecutor(b.taskExecutor);
        }
        if (b.taskExecutorForCachedImages != null) {
            builder.taskExecutorForCachedImages(b.taskExecutorForCachedImages);
        }
        if (b.taskExecutor == null && b.taskExecutorForCachedImages == null) {
            builder.threadPoolSize(b.threadPoolSize)
                    .threadPriority(b.threadPriority)
                    .tasksProcessingOrder(b.tasksProcessingType);
        }
        if (b.memoryCache != null) {
            builder.memoryCache(b.memoryCache);
        } else if (b.memoryCacheSize > 0) {
            builder.memoryCacheSize(b.memoryCacheSize);
        }
        if (b.diskCache != null) {
            builder.diskCache(b.diskCache);
        } else {
            if (b.diskCacheSize > 0) {
                builder.diskCacheSize((int) b.diskCacheSize);
            }
            if (b.diskCacheFileCount > 0) {
                builder.diskCacheFileCount(b.diskCacheFileCount);
            }
            if (b.diskCacheFileNameGenerator != null) {
                builder.diskCacheFileNameGenerator(b.diskCacheFileNameGenerator);
            }
        }
        if (b.downloader != null) {
            builder.imageDownloader(b.downloader);
        }
        if (b.decoder != null) {
            builder.imageDecoder(b.decoder);
        }
        if (b.defaultDisplayImageOptions != null) {
            builder.defaultDisplayImageOptions(b.defaultDisplayImageOptions.options);
        }
        if (b.writeLogs) {
            builder.writeDebugLogs();
        }
        config = builder.build();
    }
}
