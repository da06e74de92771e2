/*
 * Mutable holder that carries one call's state between processing steps. It holds the generic
 * request and config, the OkHttp URL, request, call and response, and the RawHttpResponse made
 * from them.
 */
package com.melvenex.canteen.okhttp.station;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.RawHttpResponse;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在各站之间传递的一次请求的数据
 */
public class OkHttpStationCargo {
    public HttpRequest request;
    public HttpRequestConfig config;
    public RawHttpResponse response;
    public HttpUrl okHttpUrl;
    public Request okHttpRequest;
    public Call okHttpCall;
    public Response okHttpResponse;
}
