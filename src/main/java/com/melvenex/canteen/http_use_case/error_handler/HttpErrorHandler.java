package com.melvenex.canteen.http_use_case.error_handler;

/**
 * 专门处理HTTP错误的对象
 */
public interface HttpErrorHandler {
}
