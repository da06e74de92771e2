/*
 * Replaces the body of any response with HTTP status 408 with a small JSON error holding code 408
 * and a timeout message, so callers that parse error bodies get that shape; every other response
 * passes through unchanged.
 */
package com.syvotro.android.boot;

import android.content.Context;

import com.melvenex.canteen.http.interceptor.Interceptor;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;

public class TimeoutInterceptor implements Interceptor {
    private Context context;

    public TimeoutInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig requestConfig) {
        ByteArrayResponse byteArrayResponse = executor.execute(request, requestConfig);
        if (byteArrayResponse.httpCode == 408) {
            String response = "{\"errCode\":\"408\",\"errMsg\":\"请求超时\"}";
            byteArrayResponse.response = response.getBytes();
        }
        return byteArrayResponse;
    }
}
