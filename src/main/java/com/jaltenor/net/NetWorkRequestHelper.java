/*
 * Starts each gateway call by building an ApiObservable for the given base URL and subscribing the
 * caller's Subscriber to it. Each method returns the Subscription so the caller can unsubscribe.
 */
package com.jaltenor.net;

import com.taldarel.monitor.network.request.InitRequest;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class NetWorkRequestHelper {

    public static Subscription doIssued(String appKey,
                                        String appSecret,
                                        String guid,
                                        Subscriber subscriber,
                                        String gatewayApi) {
        // With Schedulers.immediate the request runs on the calling thread, and onBackpressureDrop
        // discards items the subscriber has not requested.
        Subscription subscription = RetrofitUtils.getApiObservable(gatewayApi)
                .doIssued(appKey, appSecret, guid)
                .onBackpressureDrop()
                //订阅在当前线程
                .subscribeOn(Schedulers.immediate())
                .subscribe(subscriber);
        return subscription;
    }

    public static Subscription doInit(InitRequest request, Subscriber subscriber, String gatewayApi) {
        // Subscribes on the io scheduler with no observeOn, so both the request and the
        // subscriber's callbacks run on an io thread.
        Subscription subscription = RetrofitUtils.getApiObservable(gatewayApi)
                .doInit(request)
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
        return subscription;
    }


}
