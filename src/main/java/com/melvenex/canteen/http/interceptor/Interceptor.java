/*
 * Chain-of-responsibility contract for HTTP calls. An interceptor receives the rest of the chain
 * as an Executor. It may alter the request, call execute zero or more times, and alter the
 * ByteArrayResponse it returns.
 */
package com.melvenex.canteen.http.interceptor;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;

/**
 * 请求链上的一环：可改请求、调用下一环、改响应
 */
public interface Interceptor {

    ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig config);

    /**
     * 执行链上余下的拦截器
     */
    interface Executor {

        ByteArrayResponse execute(HttpRequest request, HttpRequestConfig config);

        /**
         * 从同一位置重新执行（重试、重定向）
         */
        Executor copy();
    }
}
