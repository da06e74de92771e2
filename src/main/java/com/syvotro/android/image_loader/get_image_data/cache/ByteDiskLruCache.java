/*
 * Stores byte arrays in a disk LRU cache keyed by the MD5 of the image path, with optional
 * encryption. The DiskLruCache is opened lazily on the first put or get and reused afterwards, and
 * each call first checks for a writable directory or file permission. Writes go through an editor
 * that is then committed. Reads also open an editor, copy the committed value and abort the
 * editor, so nothing changes. I/O failures are swallowed, so a failed put does nothing and a
 * failed get returns null.
 */
package com.syvotro.android.image_loader.get_image_data.cache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.melvenex.canteen.cipher.AesCipher;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.permission.singleton.Permissions;
import com.melvenex.canteen.security_random_provider.AndroidSecurityRandomProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteDiskLruCache {
    private File cacheDir;
    private int appVersion;
    private DiskLruCache cache;
    private CacheKeyGenerator keyGenerator;
    private AesCipher aesCipher;

    public ByteDiskLruCache(File cacheDir, int appVersion) {
        this.cacheDir = cacheDir;
        this.appVersion = appVersion;
        keyGenerator = new Md5CacheKeyGenerator();
        aesCipher = new AesCipher(new AndroidSecurityRandomProvider().provide());
    }

    public void put(String imagePath, byte[] imageData) {
        put(imagePath, imageData, false);
    }

    /**
     * Null data is stored as an empty entry rather than skipped. Without decrypt, a later get then
     * returns a zero-length array instead of null.
     */
    public void put(String imagePath, byte[] imageData, boolean encrypt) {
        DiskLruCache cache = getCache();
        if (cache == null || !hasPermission()) {
            return;
        }
        String key = keyGenerator.makeKey(imagePath);
        try {
            // edit returns null while another editor holds the same key, and in that case the
            // write is dropped.
            DiskLruCache.Editor editor = cache.edit(key);
            if (editor != null) {
                if (imageData != null) {
                    if (encrypt) {
                        // The cache key's bytes are passed to the cipher together with the data,
                        // so get must derive the same key from the same path to decrypt.
                        byte[] cipherData = aesCipher.encrypt(key.getBytes(), imageData);
                        OutputStream outputStream = editor.newOutputStream(0);
                        outputStream.write(cipherData, 0, cipherData.length);
                        outputStream.close();
                    } else {
                        OutputStream outputStream = editor.newOutputStream(0);
                        outputStream.write(imageData, 0, imageData.length);
                        outputStream.close();
                    }
                } else {
                    OutputStream outputStream = editor.newOutputStream(0);
                    outputStream.write(new byte[0]);
                    outputStream.close();
                }
                // Commit publishes the value. An entry left uncommitted would keep later edit
                // calls on this key returning null.
                editor.commit();
            }
        } catch (IOException ignore) {
        }
    }

    public byte[] get(String imagePath) {
        return get(imagePath, false);
    }

    /**
     * Returns null when the cache cannot be opened, permission is missing, the key is being edited
     * elsewhere, or the key has no committed value.
     */
    public byte[] get(String imagePath, boolean decrypt) {
        DiskLruCache cache = getCache();
        if (cache == null || !hasPermission()) {
            return null;
        }
        String key = keyGenerator.makeKey(imagePath);
        byte[] imageData = null;
        try {
            // an editor is opened only to read the committed entry, then aborted
            DiskLruCache.Editor editor = cache.edit(key);
            if (editor != null) {
                InputStream is = null;
                try {
                    is = editor.newInputStream(0);
                    // newInputStream returns null when the entry has never been committed.
                    if (is != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int len;
                        // The value is copied in 4096-byte chunks until read returns 0 or -1.
                        while ((len = is.read(buffer, 0, buffer.length)) > 0) {
                            baos.write(buffer, 0, len);
                        }
                        imageData = baos.toByteArray();
                        if (decrypt) {
                            imageData = aesCipher.decrypt(key.getBytes(), imageData);
                        }
                        baos.close();
                    }
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } finally {
                        // Aborting in the inner finally releases the editor even if closing the
                        // stream throws, so the key stays editable.
                        editor.abort();
                    }
                }
            }
        } catch (IOException ignore) {
        }
        return imageData;
    }

    /**
     * If the first mkdirs fails, it is retried only when the permission check passes. A failure is
     * logged and cache stays null, so the next call tries to open it again.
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
                    // Each entry holds one value, and the total size is capped at 100 * 1024 *
                    // 1024 = 104,857,600 bytes. A different appVersion makes DiskLruCache discard
                    // existing entries when it opens.
                    cache = DiskLruCache.open(cacheDir, appVersion, 1, 100 * 1024 * 1024);
                }
            } catch (IOException ignore) {
            }
        }
        return cache;
    }

    /**
     * A writable directory is enough. Otherwise the result falls back to the app-wide file
     * permission check.
     */
    private boolean hasPermission() {
        if (cacheDir.canWrite()) {
            return true;
        }
        return Permissions.getInstance().hasFilePermission();
    }
}
