/*
 * Keeps byte arrays in memory keyed by the MD5 of the image path, with optional encryption on put
 * and decryption on get. It uses the same key and cipher pattern as ByteDiskLruCache, but its
 * contents last only as long as the process.
 */
package com.syvotro.android.image_loader.get_image_data.cache;

import androidx.collection.LruCache;

import com.melvenex.canteen.cipher.AesCipher;
import com.melvenex.canteen.security_random_provider.AndroidSecurityRandomProvider;

public class ByteMemoryLruCache {
    private LruCache<String, byte[]> cache;
    private CacheKeyGenerator keyGenerator;
    private AesCipher aesCipher;

    public ByteMemoryLruCache() {
        // With LruCache's default sizeOf each entry counts as 1, so the limit is 100 entries
        // whatever their byte size.
        cache = new LruCache<>(100);
        keyGenerator = new Md5CacheKeyGenerator();
        aesCipher = new AesCipher(new AndroidSecurityRandomProvider().provide());
    }

    public void put(String imagePath, byte[] imageData) {
        put(imagePath, imageData, false);
    }

    public void put(String imagePath, byte[] imageData, boolean encrypt) {
        // Null paths or null data are ignored, whereas the disk cache writes null data as an empty
        // entry.
        if (imagePath == null || imageData == null) {
            return;
        }
        String key = keyGenerator.makeKey(imagePath);
        if (encrypt) {
            byte[] cipherData = aesCipher.encrypt(key.getBytes(), imageData);
            // When encryption yields null nothing is stored, and any older value for the key stays
            // in place.
            if (cipherData != null) {
                cache.put(key, cipherData);
            }
        } else {
            cache.put(key, imageData);
        }
    }

    public byte[] get(String imagePath) {
        return get(imagePath, false);
    }

    public byte[] get(String imagePath, boolean decrypt) {
        String key = keyGenerator.makeKey(imagePath);
        byte[] data = cache.get(key);
        if (decrypt) {
            return aesCipher.decrypt(key.getBytes(), data);
        } else {
            return data;
        }
    }
}
