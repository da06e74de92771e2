/*
 * Ends the chain: instead of calling the executor, it fetches the response from RawResponseMaker,
 * reads the whole body stream into bytes, and copies status, headers, final request details and
 * errors into a ByteArrayResponse. For status codes of 400 and above, the body is also decoded as
 * UTF-8 and recorded as an error. The elapsed time of the whole step is stored as duration.
 */
package com.melvenex.canteen.http.interceptor;

import com.melvenex.canteen.http.RawResponseMaker;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.canteen.http.response.RawHttpResponse;
import com.melvenex.canteen.http.util.InputStreamUtil;
import com.melvenex.canteen.http.util.TimeTrackUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * @Description: 原生响应的拦截器
 */
public class RawResponseInterceptor implements Interceptor {
    private final RawResponseMaker rawResponseMaker;

    public RawResponseInterceptor(RawResponseMaker rawResponseMaker) {
        this.rawResponseMaker = rawResponseMaker;
    }

    /**
     * 得到原生的响应
     */
    @Override
    public ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig config) {
        TimeTrackUtil timer = new TimeTrackUtil();
        timer.startTrack();

        RawHttpResponse rawHttpResponse = rawResponseMaker.getInputStream(request, config);

        // readAndClose consumes the stream, so the body is fully in memory before any later step;
        // a null result gives contentLength 0.
        byte[] bytes = new InputStreamUtil().readAndClose(rawHttpResponse.inputStream);

        ByteArrayResponse httpResponse = new ByteArrayResponse();
        httpResponse.httpCode = rawHttpResponse.httpCode;
        httpResponse.headers = rawHttpResponse.headers;
        httpResponse.finalRequestHeaders = rawHttpResponse.finalRequestHeaders;
        httpResponse.finalRequestDate = rawHttpResponse.finalRequestDate;
        httpResponse.finalRequestLength = rawHttpResponse.finalRequestLength;
        httpResponse.finalConfig = config;
        httpResponse.request = request;
        httpResponse.response = bytes;
        httpResponse.contentLength = bytes != null ? bytes.length : 0;
        httpResponse.date = new Date();
        httpResponse.errors(rawHttpResponse.getErrors());

        // The body text becomes the error; when bytes is null, error is still called with null.
        if (httpResponse.httpCode >= 400) {
            String error = null;
            if (bytes != null) {
                try {
                    error = new String(bytes, StandardCharsets.UTF_8.name());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            httpResponse.error(error);
        }

        // The timer spans fetching, reading and copying, so duration includes the time spent
        // reading the body.
        httpResponse.duration = timer.endTrack();
        return httpResponse;
    }

}
