/*
 * Marks an action method with the thread it must run on. The runtime retention lets the annotation
 * be read by reflection while the app runs.
 */
package com.syvotro.android.state_machine;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * action运行的线程；没有该注解的action在调用handleEvent的线程上运行
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RunThread {

    Type value();

    enum Type {
        /**
         * 主线程
         */
        UI,
        /**
         * 非主线程：在主线程上调用时转到后台线程
         */
        IO,
        /**
         * 总是转到后台线程
         */
        ASYNC
    }
}
