package com.syvotro.android.state_machine;

/**
 * 把状态表里的名字解析成状态或事件；解析不了时抛出异常，该行被跳过
 *
 * @param <T> 状态或事件的类型
 */
public interface EntityParser<T> {

    T fromName(String name);
}
