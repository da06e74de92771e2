/*
 * The HTTP methods a request may carry; each constant's name is the method name.
 */
package com.melvenex.canteen.http;

/**
 * HTTP方法；toString即方法名
 */
public enum HttpMethod {
    GET, POST, PUT, HEAD, DELETE
}
