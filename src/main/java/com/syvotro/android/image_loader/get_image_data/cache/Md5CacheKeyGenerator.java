/*
 * Derives cache keys by hashing the image path with MD5, so equal paths map to the same key.
 */
package com.syvotro.android.image_loader.get_image_data.cache;

import com.melvenex.canteen.md5.Md5Util;

public class Md5CacheKeyGenerator implements CacheKeyGenerator {
    private Md5Util md5Util;

    public Md5CacheKeyGenerator() {
        md5Util = new Md5Util();
    }

    @Override
    public String makeKey(String imagePath) {
        return md5Util.md5(imagePath);
    }
}
