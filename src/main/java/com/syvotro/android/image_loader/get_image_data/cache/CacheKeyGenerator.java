/*
 * Strategy interface, so the cache key scheme can vary without changing the image loading code.
 */
package com.syvotro.android.image_loader.get_image_data.cache;

/**
 * 由图片路径生成缓存的key
 */
public interface CacheKeyGenerator {
    String makeKey(String path);
}
