/*
 * HTTP interceptor that checks connectivity before each request. Online requests pass to the
 * executor, while offline ones get a made-up response without touching the network.
 */
package com.syvotro.android.boot;

import android.content.Context;

import com.melvenex.canteen.http.interceptor.Interceptor;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.canteen.http.response.HttpResponse;
import com.melvenex.canteen.network_util.NetworkUtil;

/**
 * 没有网络时不发送请求，直接返回错误响应
 */
public class OfflineInterceptor implements Interceptor {
    private Context context;

    public OfflineInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig requestConfig) {
        if (NetworkUtil.isOnline(context)) {
            return executor.execute(request, requestConfig);
        }
        ByteArrayResponse byteArrayResponse = new ByteArrayResponse();
        // NOT_REQUEST marks that nothing was sent, so callers can tell this case apart from a real
        // HTTP status.
        byteArrayResponse.httpCode = HttpResponse.NOT_REQUEST;
        byteArrayResponse.request = request;
        byteArrayResponse.finalConfig = requestConfig;
        // The body uses the same errCode/errMsg shape as server errors, so normal error parsing
        // shows the message; it is encoded with the platform default charset, which is UTF-8 on
        // Android.
        byteArrayResponse.response = "{\"errCode\":\"-1\",\"errMsg\":\"网络不可用，请检查网络\"}".getBytes();
        return byteArrayResponse;
    }
}
