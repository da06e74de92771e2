package com.jaltenor.net.base;

/**
 * The call chain's view of the server's answer: the monitor's Response_Base, with success() as
 * ApiCallback reads it.
 */
public class Response_Base<T> extends com.taldarel.monitor.base.Response_Base<T> {

    public boolean success() {
        return isSuccess();
    }
}
