package unnamed;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;

/**
 * 图片加载器配置的默认项（线程池、磁盘缓存...）.
 */
public class ConfigFactory extends DefaultConfigurationFactory {
}
