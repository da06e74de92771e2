/*
 * Source abstraction for raw image bytes, letting loaders read from different backends.
 */
package com.syvotro.android.image_loader.get_image_data.gateway;

/**
 * 按路径取图片的字节，取不到时为null
 */
public interface ImageDataGateway {
    byte[] getImage(String path);
}
