/*
 * Transport step that sends one request with its config and hands back a RawHttpResponse for later
 * layers to read.
 */
package com.melvenex.canteen.http;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.RawHttpResponse;

/**
 * 真正发出请求，返回响应码、响应头和响应流
 */
public interface RawResponseMaker {

    RawHttpResponse getInputStream(HttpRequest request, HttpRequestConfig config);
}
