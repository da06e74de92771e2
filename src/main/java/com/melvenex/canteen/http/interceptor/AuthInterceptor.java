/*
 * Runs the request and, on a 401, asks the AuthHandler to re-authenticate once, then repeats the
 * request with a marker header so that a second 401 is returned instead of being handled again. A
 * static flag lets only one thread in the process run requestAuth at a time. A thread that finds
 * the flag already set just returns its 401.
 */
package com.melvenex.canteen.http.interceptor;

import com.melvenex.canteen.http.AuthHandler;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Description: 身份处理拦截器
 */
public class AuthInterceptor implements Interceptor {
    private static final String HTTP_HEADER_AUTH_HANDLED = "X-BaseHttp-AuthHandled";
    /**
     * Static, so every AuthInterceptor instance shares it; compareAndSet below lets exactly one
     * caller claim it.
     */
    private static final AtomicBoolean handlingAuth = new AtomicBoolean(false);
    private AuthHandler authHandler;

    public AuthInterceptor(AuthHandler authHandler) {
        this.authHandler = authHandler;
    }

    @Override
    public ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig config) {
        ByteArrayResponse httpResponse = executor.execute(request, config);

        if (httpResponse.httpCode == 401
                && authHandler != null
                && request.getHeaders() != null
                && request.getHeaders().get(HTTP_HEADER_AUTH_HANDLED) == null
                && handlingAuth.compareAndSet(false, true)) {
            boolean handled;
            try {
                handled = authHandler.requestAuth();
            } finally {
                // Cleared in finally so that an exception from requestAuth does not leave every
                // later 401 unhandled.
                handlingAuth.set(false);
            }
            if (handled) {
                HttpRequest retryRequest = request.newBuilder().header(HTTP_HEADER_AUTH_HANDLED, "true").build();
                return executor.copy().execute(retryRequest, config);
            }
        }

        return httpResponse;
    }
}
