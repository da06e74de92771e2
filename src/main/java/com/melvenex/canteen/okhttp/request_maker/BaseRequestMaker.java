/*
 * Builds the shared part of every OkHttp Request from the generic request: it copies the caller's
 * headers, removes the excluded header names and sets the URL from httpRequest.getUrl(). The
 * okHttpUrl and config arguments are not read here. The subclasses call this first, then use
 * newBuilder on the result to add a method and body.
 */
package com.melvenex.canteen.okhttp.request_maker;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;

import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class BaseRequestMaker implements RequestMaker {

    /**
     * 生成HTTP请求对象
     *
     * @param httpRequest 通用 HTTP 请求对象
     */
    @Override
    public Request makeRequest(HttpUrl okHttpUrl, HttpRequest httpRequest, HttpRequestConfig config) {
        Request.Builder builder = new Request.Builder();
        // 1. 处理通用HTTP请求的请求头
        if (isNonEmptyMap(httpRequest.getHeaders()) || isNonEmptyList(httpRequest.getExcludeHeaders())) {
            Headers.Builder headerBuilder = new Headers.Builder();
            addHeadersToBuilder(httpRequest.getHeaders(), headerBuilder);
            // Removal runs after adding, so a name in both lists is dropped: headers {Accept:
            // json} with exclude [Accept] sends no Accept header.
            removeHeadersFromBuilder(httpRequest.getExcludeHeaders(), headerBuilder);
            builder.headers(headerBuilder.build());
        }
        // 2. 设置请求地址
        builder.url(httpRequest.getUrl());
        return builder.build();
    }

    private void removeHeadersFromBuilder(List<String> excludeHeaders, Headers.Builder headerBuilder) {
        if (excludeHeaders != null && excludeHeaders.size() > 0) {
            for (String name : excludeHeaders) {
                // OkHttp's removeAll matches names case-insensitively, so excluding "accept" also
                // removes "Accept".
                headerBuilder.removeAll(name);
            }
        }
    }

    private void addHeadersToBuilder(Map<String, String> headers, Headers.Builder headerBuilder) {
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                // set replaces any earlier value under the same name, so each name carries one
                // value, and a null map value is sent as an empty header value.
                headerBuilder.set(name, value == null ? "" : value);
            }
        }
    }

    private boolean isNonEmptyList(List<String> list) {
        return list != null && list.size() > 0;
    }

    private boolean isNonEmptyMap(Map<String, String> map) {
        return map != null && map.size() > 0;
    }
}
