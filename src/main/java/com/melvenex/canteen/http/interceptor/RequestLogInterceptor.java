/*
 * Logs the outgoing request and its config through the shared HttpLogger, then passes both on
 * unchanged; the response is not touched.
 */
package com.melvenex.canteen.http.interceptor;

import com.melvenex.canteen.http.log.HttpLogger;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;

/**
 * 发出前记录请求
 */
public class RequestLogInterceptor implements Interceptor {

    @Override
    public ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig config) {
        // Logging happens before execute, so any change made by interceptors later in the list
        // does not appear in this log line.
        HttpLogger.getInstance().write(request, config);
        return executor.execute(request, config);
    }
}
