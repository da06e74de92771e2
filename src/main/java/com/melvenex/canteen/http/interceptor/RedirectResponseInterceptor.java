/*
 * Runs the request and, when the status is 301, 302 or 307 and the config follows redirects,
 * repeats it against the Location header on a copy of the executor. The hop count travels in a
 * private request header, so each retry carries how many redirects led to it.
 */
package com.melvenex.canteen.http.interceptor;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * @Description: 响应重定向的拦截器
 */
public class RedirectResponseInterceptor implements Interceptor {
    private static final String HTTP_HEADER_REDIRECT_TIME = "X-BaseHttp-Redirect";
    public static final int MAX_REDIRECT_TIME = 10;

    /**
     * 对于302/301/307，需要重新请求指定地址
     */
    @Override
    public ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig config) {
        ByteArrayResponse httpResponse = executor.execute(request, config);

        if (isRedirect(httpResponse.httpCode) && config.isFollowRedirect()) {
            int redirectTime = 0;

            // A missing or non-numeric counter header counts as zero hops.
            if (request.getHeaders() != null && request.getHeaders().get(HTTP_HEADER_REDIRECT_TIME) != null) {
                try {
                    redirectTime = Integer.valueOf(request.getHeaders().get(HTTP_HEADER_REDIRECT_TIME));
                } catch (Exception e) {
                    //nothing
                }
            }

            // With MAX_REDIRECT_TIME at 10, at most nine redirects are followed: the first retry
            // carries 1, and a redirect answering the request that carries 9 increments to 10 and
            // is returned as is.
            if (++redirectTime < MAX_REDIRECT_TIME) {
                String newLocation = null;
                if (httpResponse.headers != null) {
                    // Looked up with the exact key "Location", so a header map stored under
                    // another case finds nothing and the redirect response is returned.
                    String locationInHeader = httpResponse.headers.get("Location");
                    if (locationInHeader != null && locationInHeader.length() > 0) {
                        // A relative Location is resolved against the request's url.
                        try {
                            newLocation = new URL(new URL(request.getUrl()), locationInHeader).toString();
                        } catch (MalformedURLException e) {
                            newLocation = locationInHeader;
                        }
                    }
                }

                if (newLocation != null) {
                    HttpRequest redirectRequest = request.newBuilder().url(newLocation).header(HTTP_HEADER_REDIRECT_TIME, String.valueOf(redirectTime)).build();
                    return executor.copy().execute(redirectRequest, config);
                }
            }
        }

        return httpResponse;
    }

    private boolean isRedirect(int httpCode) {
        return httpCode == 301 || httpCode == 302 || httpCode == 307;
    }
}
