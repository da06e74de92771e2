/*
 * Fetches an OSS image in two steps. MkbOssKeyGateway exchanges the stored key for a temporary
 * URL, and HttpImageDataGateway then downloads from that URL. The URL is looked up again on every
 * call.
 */
package com.syvotro.android.image_loader.get_image_data.gateway.oss_image;

import com.syvotro.android.image_loader.get_image_data.gateway.HttpImageDataGateway;
import com.syvotro.android.image_loader.get_image_data.gateway.ImageDataGateway;

public class MkbOssImageDataGateway implements ImageDataGateway {

    private MkbOssKeyGateway ossKeyGateway;
    private HttpImageDataGateway httpImageGateway;

    public MkbOssImageDataGateway() {
        ossKeyGateway = new MkbOssKeyGateway();
        httpImageGateway = new HttpImageDataGateway();
    }

    @Override
    public byte[] getImage(String imagePath) {
        // The URL is null for a null key and an empty string after a failed lookup, and either
        // value is passed straight to the download.
        String realImagePath = ossKeyGateway.getTempImagePath(imagePath);
        return httpImageGateway.getImage(realImagePath);
    }
}
