/*
 * Builds body-less requests: it takes the base request, sets the URL again and picks GET, HEAD or
 * DELETE from the request's method. Any other method leaves the base request's default GET in
 * place.
 */
package com.melvenex.canteen.okhttp.request_maker;

import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequestMaker extends BaseRequestMaker {
    @Override
    public Request makeRequest(HttpUrl okHttpUrl, HttpRequest httpRequest, HttpRequestConfig config) {
        Request request = super.makeRequest(okHttpUrl, httpRequest, config);
        Request.Builder builder = request.newBuilder();
        // 处理请求地址
        if (httpRequest != null) {
            builder.url(httpRequest.getUrl());
            if (httpRequest.getMethod() == HttpMethod.GET) {
                builder.get();
            } else if (httpRequest.getMethod() == HttpMethod.HEAD) {
                builder.head();
            } else if (httpRequest.getMethod() == HttpMethod.DELETE) {
                // OkHttp's no-argument delete() sends DELETE with an empty body.
                builder.delete();
            }
        }
        return builder.build();
    }
}
