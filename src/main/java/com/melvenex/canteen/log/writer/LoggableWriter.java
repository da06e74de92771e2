package com.melvenex.canteen.log.writer;

/**
 * 日志写入器
 *
 * @param <T> 写入的类型
 */
public interface LoggableWriter<T> {

    void write(T log);
}
