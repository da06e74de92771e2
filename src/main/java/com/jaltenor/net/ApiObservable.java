/*
 * Declares the two gateway calls as Retrofit endpoints that return RxJava Observables. doIssued
 * posts three form-encoded fields, and doInit posts an InitRequest as the body, serialized by the
 * converter of the Retrofit instance that creates this interface.
 */
package com.jaltenor.net;

import com.taldarel.monitor.network.request.InitRequest;
import com.taldarel.monitor.network.response.Init_Response;
import com.taldarel.monitor.network.response.Response_AppMonitor;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiObservable {

    @FormUrlEncoded
    @POST("monitor/v1/monitor/metrics")
    Observable<Response_AppMonitor> doIssued(@Field("appKey") String appKey,
                                             @Field("appSecret") String appSecret,
                                             @Field("guid") String guid);


    /**
     * The relative path resolves against the base URL passed to RetrofitUtils.getRetrofit.
     */
    @POST("app/exception/init.do")
    Observable<Init_Response> doInit(@Body InitRequest initRequest);

}
