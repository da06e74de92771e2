/*
 * Converts one Loggable into a list of entries of the type a writer accepts.
 */
package com.melvenex.canteen.log.builder;

import com.melvenex.canteen.log.Loggable;

import java.util.List;

/**
 * 把一条日志转为写入器能写的若干条
 *
 * @param <T> 写入器接受的类型
 */
public interface LogBuilder<T> {

    List<T> build(Loggable loggable);
}
