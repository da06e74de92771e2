/*
 * Object-storage step that turns a stored key into a temporary path before the bytes are fetched.
 */
package com.syvotro.android.image_loader.get_image_data.gateway.oss_image;

/**
 * 把OSS上的图片key换成临时的签名地址
 */
public interface OssKeyGateway {
    String getTempImagePath(String key);
}
