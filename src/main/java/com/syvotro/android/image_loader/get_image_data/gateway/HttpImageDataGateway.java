/*
 * Downloads an image with one request through the shared HttpTools client and returns the raw body
 * bytes.
 */
package com.syvotro.android.image_loader.get_image_data.gateway;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class HttpImageDataGateway implements ImageDataGateway {
    @Override
    public byte[] getImage(String imagePath) {
        HttpRequest request = HttpRequest
                .create()
                .url(imagePath)
                .header("Connection", "close")
                .build();
        ByteArrayResponse response = HttpTools.getInstance().getBytes(request);
        // The response's byte field is returned unchanged, whatever the status code.
        return response.response;
    }
}
