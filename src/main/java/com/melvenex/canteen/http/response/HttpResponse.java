/*
 * Abstract base for a typed HTTP result carrying the status code, headers, timing, the final
 * request and a decoded body of type S. Each subclass fills the body in read and summarizes it in
 * toJson. Error lines collect in a lazily created private list, added through error and errors and
 * exposed read-only by getErrors.
 */
package com.melvenex.canteen.http.response;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class HttpResponse<S> {

    /**
     * 尚未发起请求
     */
    public static final int NOT_REQUEST = -1;

    /**
     * SSL 握手失败
     */
    public static final int SSL_ERROR = -2;

    public static final int BAD_REQUEST = 400;

    /**
     * 请求超时
     */
    public static final int REQUEST_TIMEOUT = 408;

    /**
     * http 返回码
     */
    public int httpCode = NOT_REQUEST;

    @Deprecated
    public String errorMessage;

    /**
     * 返回的头数据
     */
    public Map<String, String> headers;

    /**
     * 元数据长度
     */
    public long contentLength;

    /**
     * 元数据
     */
    public S response;

    public Date date;

    /**
     * 请求的用时
     */
    public long duration;

    /**
     * 最后发送到服务器的请求信息
     */
    public long finalRequestLength;
    public Date finalRequestDate;
    public Map<String, String> finalRequestHeaders;
    public HttpRequestConfig finalConfig;
    public HttpRequest request;

    /**
     * 错误信息集合
     */
    private List<String> errors;

    /**
     * Creating the list on first use means getErrors returns an empty list, not null, before any
     * error is recorded.
     */
    private List<String> thisErrors() {
        if (errors == null) {
            errors = new ArrayList<>();
        }
        return errors;
    }

    public void error(@Nullable final String error) {
        if (error != null && error.length() > 0) {
            // Only CRLF separates entries: "a\r\nb" adds two lines, while text split by a bare
            // "\n" stays one. Trailing empty pieces are dropped by split.
            String[] errorLines = error.split("\\r\\n");
            thisErrors().addAll(Arrays.asList(errorLines));
        }
    }

    public List<String> getErrors() {
        // The unmodifiable wrapper is a view, so lines added later through error or errors show
        // through it.
        return Collections.unmodifiableList(thisErrors());
    }

    public void errors(List<String> errors) {
        if (errors != null) {
            thisErrors().addAll(errors);
        }
    }

    /**
     * 读取响应的内容，解析成 Json 格式 {@link JsonObject}
     */
    public abstract JsonObject toJson();

    public abstract void read(byte[] bytes);
    
}
