/*
 * Network interceptor that puts back the HTTP method and body of the call's original request when
 * the request now going out differs from it and uses another method. For example, a POST whose
 * redirect OkHttp turned into a GET is re-sent as a POST with its original body.
 */
package com.melvenex.canteen.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ForceOriginMethodInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //非相等  且 方法也不等
        if (!chain.call().request().equals(request) && !chain.call().request().method().contentEquals(request.method())) {
            request = request.newBuilder().method(chain.call().request().method(),chain.call().request().body()).build();
        }
        return chain.proceed(request);
    }
}
