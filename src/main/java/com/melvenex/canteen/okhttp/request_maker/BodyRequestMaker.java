/*
 * Adds a body to the base request: after headers and URL are set, a non-null body is wrapped in
 * OkHttpBody and attached under the method name from httpRequest.getMethod(). With a null body the
 * request stays as the base built it, which OkHttp sends as GET.
 */
package com.melvenex.canteen.okhttp.request_maker;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class BodyRequestMaker extends BaseRequestMaker {

    @Override
    public Request makeRequest(HttpUrl okHttpUrl, HttpRequest httpRequest, HttpRequestConfig config) {
        Request request = super.makeRequest(okHttpUrl, httpRequest, config);
        Request.Builder builder = request.newBuilder();
        if (httpRequest.getBody() != null) {
            builder.method(httpRequest.getMethod().toString(), new OkHttpBody(httpRequest.getBody()));
        }
        return builder.build();
    }
}
