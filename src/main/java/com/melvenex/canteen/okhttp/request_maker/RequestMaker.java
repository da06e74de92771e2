/*
 * Strategy that converts a generic HttpRequest, with its config and an already-parsed HttpUrl,
 * into an OkHttp Request.
 */
package com.melvenex.canteen.okhttp.request_maker;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 把通用请求转为OkHttp的请求
 */
public interface RequestMaker {

    Request makeRequest(HttpUrl okHttpUrl, HttpRequest httpRequest, HttpRequestConfig config);
}
