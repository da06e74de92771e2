/*
 * Layout choices for HTTP log output: JSON or a table.
 */
package com.melvenex.canteen.http.log;

/**
 * HTTP日志的格式
 */
public enum LogFormat {
    JSON, TABLE
}
