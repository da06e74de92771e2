/*
 * Before passing a request on, looks up the cookies that the shared CookieManager holds for its
 * URL. If there are any, they are sent as one Cookie header on a rebuilt request. The response is
 * returned unchanged.
 */
package com.melvenex.canteen.http.interceptor;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把CookieResponseInterceptor存下的Cookie加到请求头
 */
public class CookieHeaderInterceptor implements Interceptor {

    private CookieManager cookieManager;

    public CookieHeaderInterceptor(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    @Override
    public ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig config) {
        try {
            // The empty map stands for the request headers. CookieManager.get answers with a map
            // whose Cookie entry lists the cookies that apply to this URI.
            Map<String, List<String>> cookies = cookieManager.get(URI.create(request.getUrl()), new HashMap<String, List<String>>());
            List<String> values = cookies.get("Cookie");
            if (values != null && values.size() > 0) {
                StringBuilder cookie = new StringBuilder();
                for (String value : values) {
                    // Separator goes before every value but the first; e.g. [a=1, b=2] becomes
                    // "a=1; b=2".
                    if (cookie.length() > 0) {
                        cookie.append("; ");
                    }
                    cookie.append(value);
                }
                // The request is rebuilt through newBuilder, and the result is what goes down the
                // chain.
                request = request.newBuilder().header("Cookie", cookie.toString()).build();
            }
        } catch (IOException | IllegalArgumentException e) {
        }
        // If URI.create rejects the URL or the cookie lookup throws, the exception is dropped and
        // the request continues without a Cookie header.
        return executor.execute(request, config);
    }
}
