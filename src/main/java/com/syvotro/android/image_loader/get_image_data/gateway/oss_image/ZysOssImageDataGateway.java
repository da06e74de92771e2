/*
 * Fetches an OSS image in two steps. ZysOssKeyGateway exchanges the stored path for a temporary
 * URL, and HttpImageDataGateway then downloads from it. The URL is looked up again on every call.
 */
package com.syvotro.android.image_loader.get_image_data.gateway.oss_image;

import com.syvotro.android.image_loader.get_image_data.gateway.HttpImageDataGateway;
import com.syvotro.android.image_loader.get_image_data.gateway.ImageDataGateway;

public class ZysOssImageDataGateway implements ImageDataGateway {

    private ZysOssKeyGateway ossKeyGateway;
    private HttpImageDataGateway httpImageGateway;

    public ZysOssImageDataGateway() {
        ossKeyGateway = new ZysOssKeyGateway();
        httpImageGateway = new HttpImageDataGateway();
    }

    @Override
    public byte[] getImage(String imagePath) {
        // The URL is null for a null path and an empty string after a failed lookup, and either
        // value goes straight to the download.
        String realImagePath = ossKeyGateway.getTempImagePath(imagePath);
        return httpImageGateway.getImage(realImagePath);
    }
}
