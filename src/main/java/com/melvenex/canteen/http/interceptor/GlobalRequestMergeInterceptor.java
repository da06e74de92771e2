/*
 * Holds an immutable global HttpRequest whose headers and params are merged into each request
 * passing through, with the request's own entries winning on a name clash, and stamps each request
 * with a fresh requestId header. The device serial number header is added to the global set
 * lazily, on the first intercept that finds it missing. Mutators replace globalRequest with a
 * rebuilt copy under the instance lock instead of editing it in place.
 */
package com.melvenex.canteen.http.interceptor;

import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.request.params.Param;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.canteen.http.util.SnUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * @Description: 全局请求相关，如固定入参、固定请求头
 */
public class GlobalRequestMergeInterceptor implements Interceptor {
    /**
     * Starts empty and is rebuilt by addHeader, removeHeader, addParam and removeParam, each under
     * the instance lock.
     */
    private HttpRequest globalRequest = HttpRequest.create().build();
    private Random random = new Random();

    /**
     * 固定入参、固定请求头
     */
    @Override
    public ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig config) {

        if (globalRequest.getHeaders() == null || !globalRequest.getHeaders().containsKey(DEVICE_SN)) {
            addHeader(DEVICE_SN, SnUtil.getSnNumber(Activities.getInstance().getContext()));
        }

        // The requestId is the current time in milliseconds, the letter f, and a random number
        // from 0 to 9998 padded to four digits, e.g. the millis followed by "f0042". It is set
        // after the merged headers, so it replaces any requestId from either source.
        return executor.execute(
                request.newBuilder()
                        .headers(mergeHeaders(globalRequest, request))
                        .header(REQUEST_ID, String.format(Locale.CHINA, "%df%04d", System.currentTimeMillis(), random.nextInt(9999)))
                        .paramMap(mergeParams(globalRequest, request))
                        .build(),
                config
        );
    }

    /**
     * 自定义canteen的HTTP Header
     */
    private static final String DEVICE_SN = "deviceSn";
    private static final String REQUEST_ID = "requestId";

    /**
     * Global headers go in first and request headers second, so for a name present in both, the
     * request's value is kept. Returns null when neither side has headers.
     */
    private synchronized Map<String, String> mergeHeaders(HttpRequest globalRequest, HttpRequest request) {
        Map<String, String> globalHeaders = globalRequest.getHeaders();
        Map<String, String> requestHeaders = request.getHeaders();

        if (globalHeaders == null && requestHeaders == null) {
            return null;
        }

        Map<String, String> headers = new HashMap<>();
        if (globalHeaders != null) {
            headers.putAll(globalHeaders);
        }
        if (requestHeaders != null) {
            headers.putAll(requestHeaders);
        }

        return headers;
    }

    /**
     * Same order and null rule as mergeHeaders, applied to params.
     */
    private synchronized Map<String, Param> mergeParams(HttpRequest globalRequest, HttpRequest request) {
        Map<String, Param> globalParams = globalRequest.getParams();
        Map<String, Param> requestParams = request.getParams();

        if (globalParams == null && requestParams == null) {
            return null;
        }

        Map<String, Param> params = new HashMap<>();
        if (globalParams != null) {
            params.putAll(globalParams);
        }
        if (requestParams != null) {
            params.putAll(requestParams);
        }

        return params;
    }

    public synchronized void addHeader(String name, String value) {
        globalRequest = globalRequest.newBuilder().header(name, value).build();
    }

    public synchronized void removeHeader(String name) {
        globalRequest = globalRequest.newBuilder().removeHeader(name).build();
    }

    public synchronized Map<String, String> getHeaders() {
        return globalRequest.getHeaders();
    }

    public synchronized void addParam(String key, String value) {
        globalRequest = globalRequest.newBuilder().param(key, value).build();
    }

    public synchronized void removeParam(String key) {
        globalRequest = globalRequest.newBuilder().removeParam(key).build();
    }

    public synchronized Map<String, Param> getParams() {
        return globalRequest.getParams();
    }
}
