/*
 * Turns a response of type T into the text written to the HTTP log.
 */
package com.melvenex.canteen.http.log.format;

/**
 * 把响应内容转为日志文本
 */
public interface ResponseFormatter<T> {

    String format(T response);
}
