/*
 * Stores a mapping from image path to temporary URL on disk, one encrypted string per entry, keyed
 * by the MD5 of the path. Like ByteDiskLruCache, it opens its DiskLruCache lazily, checks write
 * permission before each operation and swallows I/O errors. get reverses put by decrypting the
 * stored string with the same hashed key.
 */
package com.syvotro.android.image_loader.get_image_data.gateway.oss_image;

import com.jakewharton.disklrucache.DiskLruCache;
import com.syvotro.android.image_loader.get_image_data.cache.CacheKeyGenerator;
import com.syvotro.android.image_loader.get_image_data.cache.Md5CacheKeyGenerator;
import com.melvenex.canteen.cipher.AesCipher;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.permission.singleton.Permissions;
import com.melvenex.canteen.security_random_provider.AndroidSecurityRandomProvider;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class OssKeyCache {
    private File cacheDir;
    private int appVersion;
    private DiskLruCache cache;
    private CacheKeyGenerator keyGenerator;
    private AesCipher cipher;

    public OssKeyCache(File cacheDir, int appVersion) {
        this.cacheDir = cacheDir;
        this.appVersion = appVersion;
        keyGenerator = new Md5CacheKeyGenerator();
        cipher = new AesCipher(new AndroidSecurityRandomProvider().provide());
    }

    /**
     * A null map is ignored. Each entry is written on its own, so a failure partway through leaves
     * the earlier entries stored.
     */
    public void putAll(Map<String, String> tempImagePaths) {
        if (tempImagePaths == null) {
            return;
        }
        for (Map.Entry<String, String> entry : tempImagePaths.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * A null URL, or a null result from encryption, is stored as an empty string so the key still
     * gets a committed entry.
     */
    public void put(String imagePath, String tempImagePath) {
        DiskLruCache cache = getCache();
        if (cache == null || !hasPermission()) {
            return;
        }
        String key = keyGenerator.makeKey(imagePath);
        DiskLruCache.Editor editor = null;
        try {
            // edit returns null while another editor holds the key, and the put is then dropped.
            editor = cache.edit(key);
            if (editor != null) {
                if (tempImagePath != null) {
                    String encryptedImagePath = cipher.encrypt(key, tempImagePath);
                    if (encryptedImagePath != null) {
                        editor.set(0, encryptedImagePath);
                    } else {
                        editor.set(0, "");
                    }
                } else {
                    editor.set(0, "");
                }
                editor.commit();
            }
        } catch (IOException ignore) {
            // On an I/O error the editor is aborted so the key is not left locked. Errors thrown
            // by abort itself are ignored.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException | IllegalStateException ignored) {
                }
            }
        }
    }

    /**
     * The argument is the image path, and it is replaced by its hash before the lookup. Returns
     * null when the cache is unavailable, permission is missing or the key is being edited.
     */
    public String get(String key) {
        DiskLruCache cache = getCache();
        if (cache == null || !hasPermission()) {
            return null;
        }
        key = keyGenerator.makeKey(key);
        String imagePath = null;
        try {
            DiskLruCache.Editor editor = cache.edit(key);
            if (editor != null) {
                // getString returns the last committed value, or null if the entry was never
                // committed. Empty strings written by put are passed to decrypt unchanged.
                imagePath = editor.getString(0);
                imagePath = cipher.decrypt(key, imagePath);
                // Abort discards this read-only edit and frees the key for later edits.
                editor.abort();
            }
        } catch (IOException ignore) {
        }
        return imagePath;
    }

    /**
     * This opens the cache lazily in the same way as ByteDiskLruCache: mkdirs is retried once
     * after a permission check, a failure is logged, and cache stays null so the next call tries
     * again.
     */
    private DiskLruCache getCache() {
        if (cache == null) {
            try {
                if (!cacheDir.exists()) {
                    boolean hasDir = cacheDir.mkdirs();
                    if (!hasDir && hasPermission()) {
                        hasDir = cacheDir.mkdirs();
                    }
                    if (!hasDir) {
                        Logs.get().w("ImageLoader Failed To Create Image Cache Dir:" + cacheDir.getAbsolutePath());
                    }
                }
                if (cacheDir.exists()) {
                    // Each entry holds one string value, and the cache is capped at 104,857,600
                    // bytes.
                    cache = DiskLruCache.open(cacheDir, appVersion, 1, 100 * 1024 * 1024);
                }
            } catch (IOException ignore) {
            }
        }
        return cache;
    }

    private boolean hasPermission() {
        if (cacheDir.canWrite()) {
            return true;
        }
        return Permissions.getInstance().hasFilePermission();
    }
}
