/*
 * Gets a temporary image URL for a storage key by posting the key, with bucketType set to "3", to
 * API through HttpTools.
 */
package com.syvotro.android.image_loader.get_image_data.gateway.oss_image;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class MkbOssKeyGateway implements OssKeyGateway {

    private static final String API = "/base/api/v1/getSignUrl";

    @Override
    public String getTempImagePath(String key) {
        String tempImagePath = null;
        // A null key skips the request and returns null.
        if (key != null) {
            tempImagePath = getTempPathFromServer(key);
        }
        return tempImagePath;
    }

    private String getTempPathFromServer(String key) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("key", key);
        postParams.put("bucketType", "3");
        StringResponse response = HttpTools.getInstance().post(API, postParams);
        // Only status 200 returns the body as the URL. Any other status yields an empty string,
        // unlike the null returned for a null key.
        if (response.httpCode == 200) {
            return response.response;
        } else {
            return "";
        }
    }
}
