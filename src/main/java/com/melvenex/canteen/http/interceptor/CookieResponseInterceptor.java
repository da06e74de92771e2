/*
 * Runs the request first, then hands any Set-Cookie header of the response to the given
 * CookieManager under the request URL, so the manager can supply those cookies on later requests.
 * The response itself is returned unchanged, and an IOException from the manager is ignored.
 */
package com.melvenex.canteen.http.interceptor;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 响应Cookie的拦截器
 */
public class CookieResponseInterceptor implements Interceptor {
    private CookieManager cookieManager;

    public CookieResponseInterceptor(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    /**
     * 保存返回的Cookie，用于下次请求时提交服务器
     */
    @Override
    public ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig config) {
        ByteArrayResponse response = executor.execute(request, config);

        Map<String, List<String>> headers = getCookieHeadersFromResponse(response);
        // An empty map means no usable Set-Cookie header was found, so the manager is not touched.
        if (headers != null && headers.size() > 0) {
            try {
                cookieManager.put(URI.create(request.getUrl()), headers);
            } catch (IOException e) {
                //nothing
            }
        }
        return response;
    }

    /**
     * Returns an empty map rather than null; it holds one "Set-Cookie" entry with a single value
     * only when a non-empty header is present.
     */
    private Map<String, List<String>> getCookieHeadersFromResponse(ByteArrayResponse response) {
        Map<String, List<String>> headers = new HashMap<>();

        if (response != null && response.headers != null) {
            // Header names are case-insensitive, so "set-cookie" counts too.
            String cookieHeader = null;
            for (Map.Entry<String, String> header : response.headers.entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    // When more than one key matches ignoring case, the value of the last one
                    // iterated is kept.
                    cookieHeader = header.getValue();
                }
            }
            if (cookieHeader != null && cookieHeader.length() > 0) {
                List<String> cookieHeaders = new ArrayList<>();
                cookieHeaders.add(cookieHeader);
                headers.put("Set-Cookie", cookieHeaders);
            }
        }
        return headers;
    }
}
