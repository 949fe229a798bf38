package unnamed;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/**
 * 以图片地址的 hashCode 作为缓存文件名.
 */
public class HashFileNameGenerator extends HashCodeFileNameGenerator {
}
