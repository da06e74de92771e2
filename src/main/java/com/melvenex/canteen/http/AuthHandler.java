package com.melvenex.canteen.http;

/**
 * 响应401时在请求线程上被调用
 */
public interface AuthHandler {

    /**
     * @return true：已重新认证，请求重试一次
     */
    boolean requestAuth();
}
