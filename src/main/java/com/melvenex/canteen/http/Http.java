/*
 * Client contract for HTTP calls that return a byte, bitmap or string response. A request can be
 * given as a plain URL, as a URL with varargs or a map of parameters, or as a prepared
 * HttpRequest, optionally with a per-call HttpRequestConfig. The contract also covers cancelling
 * by URL, setting a base URL, and a hook for when the network becomes available again.
 */
package com.melvenex.canteen.http;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.BitmapResponse;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.canteen.http.response.StringResponse;

import java.util.Map;

/**
 * HTTP请求工具
 */
public interface Http {

    ByteArrayResponse getBytes(String url);

    ByteArrayResponse getBytes(String url, HttpRequestConfig config);

    ByteArrayResponse getBytes(HttpRequest httpRequest);

    ByteArrayResponse getBytes(HttpRequest httpRequest, HttpRequestConfig config);

    BitmapResponse getBitmap(String url);

    BitmapResponse getBitmap(String url, HttpRequestConfig config);

    BitmapResponse getBitmap(HttpRequest httpRequest);

    BitmapResponse getBitmap(HttpRequest httpRequest, HttpRequestConfig config);

    StringResponse get(String url);

    StringResponse get(String url, String... params);

    StringResponse get(String url, Map<String, String> paramsMap);

    StringResponse get(HttpRequest request);

    StringResponse post(String url);

    StringResponse post(String url, String... params);

    StringResponse post(String url, Map<String, String> paramsMap);

    StringResponse post(HttpRequest request);

    StringResponse request(HttpRequest httpRequest);

    StringResponse request(HttpRequest request, HttpRequestConfig config);

    void cancel(String url);

    void setBaseUrl(String baseUrl);

    void onNetworkConnect();
}
