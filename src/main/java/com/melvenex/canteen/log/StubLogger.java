/*
 * Accepts every Logger call and discards it, so it can fill any place that needs a Logger when no
 * output is wanted. Nothing is stored and no level filtering takes place.
 */
package com.melvenex.canteen.log;

import java.util.concurrent.ExecutorService;

/**
 * StubLogger
 */

public class StubLogger implements Logger {	//StubLogger类对Logger接口的每个成员方法都做了空实现
    
    /**
     * Returning this rather than null keeps chained calls such as tag(x).e(y) from throwing; the
     * chained call then does nothing as well.
     */
    @Override
    public Logger tag(String tag) {
        return this;
    }

    @Override
    public void v(String message) {
    	
    }

    @Override
    public void i(String message) {

    }

    @Override
    public void w(String message) {

    }

    @Override
    public void e(String message) {

    }

    @Override
    public void v(Throwable throwable) {

    }

    @Override
    public void i(Throwable throwable) {

    }

    @Override
    public void w(Throwable throwable) {

    }

    @Override
    public void e(Throwable throwable) {

    }

    @Override
    public void v(String format, Object... params) {

    }

    @Override
    public void i(String format, Object... params) {

    }

    @Override
    public void w(String format, Object... params) {

    }

    @Override
    public void e(String format, Object... params) {

    }

    /**
     * The record is ignored entirely, so nothing reaches any sink.
     */
    @Override
    public void log(Loggable content) {

    }
    
    @Override
    public void setExecutor(ExecutorService executor) {

    }

    @Override
    public void write(Throwable throwable) {

    }

    @Override
    public void write(Level level, String content) {

    }

    @Override
    public void writeLine(String line) {

    }

    @Override
    public void writeString(String content) {

    }
}
