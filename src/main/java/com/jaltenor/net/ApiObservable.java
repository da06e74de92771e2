package com.jaltenor.net;

import com.jaltenor.net.request.InitRequest;
import com.jaltenor.net.response.Init_Response;
import com.jaltenor.net.response.Response_AppMonitor;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiObservable {

    /**
     * Form-encoded POST sending appKey, appSecret and guid as fields. The path resolves against
     * the base URL given to RetrofitUtils.
     */
    @FormUrlEncoded
    @POST("monitor/v1/monitor/metrics")
    Observable<Response_AppMonitor> doIssued(@Field("appKey") String appKey,
                                             @Field("appSecret") String appSecret,
                                             @Field("guid") String guid);


    /**
     * The Gson converter serializes the request object as the JSON body.
     */
    @POST("app/exception/init.do")
    Observable<Init_Response> doInit(@Body InitRequest initRequest);

}
