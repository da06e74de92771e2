/*
 * Result holder with a success flag, typed data, an error code and message, and the raw response
 * text.
 */
package com.melvenex.canteen.http.zys;

/**
 * ZysApiUtil解析后的响应
 */
public class ZysHttpResponse<T> {

    public boolean success;
    public T data;
    public String errorCode;
    public String errorMessage;
    public String rawResponse;
}
