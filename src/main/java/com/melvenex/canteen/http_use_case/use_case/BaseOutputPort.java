/*
 * Receives the stages of a request: start, success data, failure message, handled HTTP error and
 * finish.
 */
package com.melvenex.canteen.http_use_case.use_case;

/**
 * 请求的各阶段，在UI线程上回调
 */
public interface BaseOutputPort<K> {

    void start();

    void succeed(K data);

    void failed(String errorMessage);

    void errorHandled(int httpCode, String errorMessage);

    void finished();
}
