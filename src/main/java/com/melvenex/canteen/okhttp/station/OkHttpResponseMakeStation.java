/*
 * Runs the prepared Call synchronously and records the outcome on the cargo's response: the
 * request time, the status code, the response headers, and the headers and body length of the
 * request actually sent. An IOException is mapped to a status code and an error message instead of
 * propagating. The station always returns true, so later stations run even after a failure and
 * must cope with a null okHttpResponse.
 */
package com.melvenex.canteen.okhttp.station;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLException;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpResponseMakeStation extends HttpStation {
    @Override
    public boolean doStationWork(OkHttpStationCargo stationCargo) {
        // 请求时间
        stationCargo.response.finalRequestDate = new Date();
        Response okHttpResponse = null;
        try {
            // execute() blocks the calling thread until the response headers arrive or the call
            // fails.
            okHttpResponse = stationCargo.okHttpCall.execute();
            stationCargo.okHttpResponse = okHttpResponse;
        } catch (IOException exception) {
            // SSL failures become -2, timeouts 408 and any other IOException 400, checked in that
            // order; a read timeout, for example, gives 408 with the exception's message.
            if (exception instanceof SSLException) {
                stationCargo.response.httpCode = -2;
            } else if (exception instanceof SocketTimeoutException) {
                stationCargo.response.httpCode = 408;
            } else {
                stationCargo.response.httpCode = 400;
            }
            String errorMessage = exception.getMessage();
            // A null message is replaced so error() always receives text.
            errorMessage = errorMessage == null ? "IOException!" : errorMessage;
            stationCargo.response.error(errorMessage);
        }
        if (okHttpResponse != null) {
            // A completed call replaces any earlier code with the server's real status, including
            // 4xx and 5xx.
            stationCargo.response.httpCode = okHttpResponse.code();
            stationCargo.response.headers = convert(okHttpResponse.headers());
            // 在请求结束后，依然能够获取最终的请求（多次重定向或者认证的情况下，最终的请求可能与初始的请求不一致）
            Request request = okHttpResponse.request();
            if (request != null) {
                stationCargo.response.finalRequestHeaders = toMap(request.headers());
                if (request.body() != null) {
                    try {
                        // contentLength is -1 when the body's length is unknown. A failure here is
                        // only printed, leaving finalRequestLength unchanged.
                        stationCargo.response.finalRequestLength = request.body().contentLength();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // If the response carries no request, the request built in this chain is reported
                // instead.
                if (stationCargo.okHttpRequest != null) {
                    request = stationCargo.okHttpRequest;
                    stationCargo.response.finalRequestHeaders = toMap(request.headers());
                    if (request.body() != null) {
                        try {
                            stationCargo.response.finalRequestLength = request.body().contentLength();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Headers 转换成 Map
     *
     * @param headers OkHttp Headers
     * @return Headers Map
     */
    private Map<String, String> convert(Headers headers) {
        // Header names are case-insensitive: "Content-Length" also finds "content-length".
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                String name = headers.name(i);
                String value = headers.value(i);
                // put overwrites repeated names, so only the last value is kept; with two
                // Set-Cookie headers, only the second remains.
                map.put(name, value);
            }
        }
        return map;
    }

    /**
     * 将Headers转换为Map
     */
    private Map<String, String> toMap(Headers headers) {
        // A plain HashMap, so lookups here are case-sensitive, unlike the map built by convert.
        Map<String, String> default_map = new HashMap<>();
        if (headers == null) {
            return default_map;
        }
        if (headers.size() <= 0) {
            return default_map;
        }
        for (int i = 0; i < headers.size(); i++) {
            String key = headers.name(i);
            // Headers.get returns the last value for a name, so duplicate request headers collapse
            // to that single value.
            String value = headers.get(key);
            default_map.put(key, value);
        }
        return default_map;
    }
}
