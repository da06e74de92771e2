/*
 * Puts a two-level cache in front of image loading: an in-memory LRU is checked first, and a disk
 * LRU under the app's root directory is the fallback. Writes go to both levels with the same
 * encryption flag, and reads must pass the matching flag.
 */
package com.syvotro.android.image_loader.get_image_data.gateway;

import com.syvotro.android.file.singleton.Files;
import com.syvotro.android.image_loader.get_image_data.cache.ByteDiskLruCache;
import com.syvotro.android.image_loader.get_image_data.cache.ByteMemoryLruCache;

import java.io.File;

public class CacheImageDataGateway implements ImageDataGateway {

    /**
     * This value is passed to DiskLruCache as its version. Changing it discards the existing disk
     * cache on the next open.
     */
    private static final int APP_VERSION = 4;

    private ByteMemoryLruCache memoryLruCache;
    private ByteDiskLruCache diskLruCache;

    public CacheImageDataGateway() {
        memoryLruCache = new ByteMemoryLruCache();
        diskLruCache = new ByteDiskLruCache(new File(Files.getInstance().getRootDir(), "imageCache"), APP_VERSION);
    }

    @Override
    public byte[] getImage(String imagePath) {
        return getImage(imagePath, false);
    }

    public byte[] getImage(String imagePath, boolean decrypt) {
        byte[] imageData = memoryLruCache.get(imagePath, decrypt);
        // A disk hit is not copied back into memory, so repeated reads of that path keep going to
        // disk until saveCache is called.
        if (imageData == null) {
            imageData = diskLruCache.get(imagePath, decrypt);
        }
        return imageData;
    }

    public void saveCache(String imagePath, byte[] imageData) {
        saveCache(imagePath, imageData, false);
    }

    public void saveCache(String imagePath, byte[] imageData, boolean encrypt) {
        if (imagePath == null) {
            return;
        }
        // The memory cache skips null data, but the disk cache writes it as an empty entry.
        memoryLruCache.put(imagePath, imageData, encrypt);
        diskLruCache.put(imagePath, imageData, encrypt);
    }
}
