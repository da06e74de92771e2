/*
 * Turns RxJava Subscriber events into three abstract callbacks. onNext casts each emitted item to
 * Response_Base and routes it to onSuccess, onNeedLogin or onFail according to its success flag
 * and code. onError wraps any failure in a new Response_Base with code "-1" and a message, then
 * calls onFail. onCompleted does nothing.
 */
package com.jaltenor.net;

import com.jaltenor.net.base.Response_Base;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

public abstract class ApiCallback<T> extends Subscriber {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(Object response) {
        // The class extends the raw Subscriber, so nothing checks this cast at compile time, and
        // an item of another type throws ClassCastException here.
        Response_Base base = (Response_Base) response;
        if (base != null) {
            if (base.success()) {
                onSuccess(base);
            } else {
                // A failed response with code "302" goes to onNeedLogin instead of onFail.
                if (!"302".equals(base.getCode())) {
                    onFail(base);
                } else {
                    onNeedLogin(base.getCode());
                }
            }
        } else {
            // A null item still reaches onFail, carrying only a message; no code is set on it
            // here.
            Response_Base<T> base1 = new Response_Base<>();
            base1.setMsg("response is null exception");
            onFail(base1);
        }
    }

    @Override
    public void onError(Throwable e) {
        Response_Base<T> base = new Response_Base<>();
        // Only an unknown host or a socket timeout gets the no-network message. Any other error,
        // including a null one, gets an empty message.
        if (null != e && (e instanceof UnknownHostException || e instanceof SocketTimeoutException)) {
            base.setMsg("无网络连接,请检查网络状态");
        } else {
            base.setMsg("");
        }
        base.setCode("-1");
        onFail(base);
    }

    @Override
    public void onCompleted() {

    }

    public abstract void onNeedLogin(String code);

    public abstract void onFail(Response_Base<T> response);

    public abstract void onSuccess(Response_Base<T> response);

}
