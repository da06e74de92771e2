/*
 * Chooses where an image's bytes come from and fills the caches when a lookup misses. getImage
 * sends remote paths through the cache and then HTTP, and reads every other path from a file. The
 * two OSS methods use the same cache in encrypted mode and download through gateways that first
 * ask a server for a temporary URL. Callers that go through getInstance share one set of gateways,
 * and so share one memory cache and one disk cache.
 */
package com.syvotro.android.image_loader.get_image_data;

import com.syvotro.android.file.singleton.Files;
import com.syvotro.android.image_loader.get_image_data.gateway.CacheImageDataGateway;
import com.syvotro.android.image_loader.get_image_data.gateway.HttpImageDataGateway;
import com.syvotro.android.image_loader.get_image_data.gateway.oss_image.MkbOssImageDataGateway;
import com.syvotro.android.image_loader.get_image_data.gateway.oss_image.ZysOssImageDataGateway;
import com.syvotro.android.image_loader.util.PathUtil;

import java.io.File;

public class GateImageDataUseCase {
    private static GateImageDataUseCase ourInstance;
    private CacheImageDataGateway cacheImageDataGateway;
    private HttpImageDataGateway httpImageDataGateway;
    private MkbOssImageDataGateway mkbOssImageDataGateway;
    private ZysOssImageDataGateway zysOssImageDataGateway;

    private GateImageDataUseCase() {
        cacheImageDataGateway = new CacheImageDataGateway();
        httpImageDataGateway = new HttpImageDataGateway();
        mkbOssImageDataGateway = new MkbOssImageDataGateway();
        zysOssImageDataGateway = new ZysOssImageDataGateway();
    }

    /**
     * The method is synchronized so two threads cannot both see null and each build an instance
     * with its own caches.
     */
    public static synchronized GateImageDataUseCase getInstance() {
        if (ourInstance == null) {
            ourInstance = new GateImageDataUseCase();
        }
        return ourInstance;
    }

    /**
     * Routing depends only on PathUtil.isRemotePath. getOssImage and getZysOssImage are never
     * reached from here and must be called directly.
     */
    public byte[] getImage(String imagePath) {
        if (PathUtil.isRemotePath(imagePath)) {
            return getRemoteImage(imagePath);
        } else {
            return getLocalImage(imagePath);
        }
    }

    /**
     * A null or zero-length cache result counts as a miss. The HTTP result is saved even when it
     * is null, which leaves an empty disk entry that later reads treat as a miss again.
     */
    public byte[] getRemoteImage(String imagePath) {
        byte[] imageData = cacheImageDataGateway.getImage(imagePath);
        if (imageData == null || imageData.length == 0) {
            imageData = httpImageDataGateway.getImage(imagePath);
            cacheImageDataGateway.saveCache(imagePath, imageData);
        }
        return imageData;
    }

    /**
     * This follows the same read-through order as getRemoteImage, but it stores and reads
     * ciphertext. The cache key is the path alone, not the encryption flag, so a path cached here
     * must also be read with decrypt set.
     */
    public byte[] getOssImage(String imagePath) {
        byte[] imageData = cacheImageDataGateway.getImage(imagePath, true);
        if (imageData == null || imageData.length == 0) {
            imageData = mkbOssImageDataGateway.getImage(imagePath);
            cacheImageDataGateway.saveCache(imagePath, imageData, true);
        }
        return imageData;
    }

    /**
     * This matches getOssImage except that the URL lookup goes through ZysOssImageDataGateway.
     * Both methods share cache entries keyed only by the path.
     */
    public byte[] getZysOssImage(String imagePath) {
        byte[] imageData = cacheImageDataGateway.getImage(imagePath, true);
        if (imageData == null || imageData.length == 0) {
            imageData = zysOssImageDataGateway.getImage(imagePath);
            cacheImageDataGateway.saveCache(imagePath, imageData, true);
        }
        return imageData;
    }

    /**
     * Local paths are read whole through Files on every call, and no caching is applied.
     */
    public byte[] getLocalImage(String imagePath) {
        return Files.getInstance().readBytes(new File(imagePath));
    }
}
