/*
 * Starts from the base maker's request and replaces its body with a URL-encoded form built from
 * the request params. A PUT request gets the form through put, and every other method gets it
 * through post.
 */
package com.melvenex.canteen.okhttp.request_maker;

import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.request.params.Param;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 参数作为application/x-www-form-urlencoded表单，以POST或PUT发出
 */
public class PostFormRequestMaker extends BaseRequestMaker {

    @Override
    public Request makeRequest(HttpUrl okHttpUrl, HttpRequest httpRequest, HttpRequestConfig config) {
        // The request is rebuilt from the base maker's result, so everything that maker set stays
        // except the method and the body.
        Request request = super.makeRequest(okHttpUrl, httpRequest, config);
        FormBody.Builder formBuilder = new FormBody.Builder();
        // With no params the form is still built, so the request goes out with an empty form body
        // rather than none.
        if (httpRequest.getParams() != null) {
            for (Map.Entry<String, Param> entry : httpRequest.getParams().entrySet()) {
                // Same rule as ParamsUtil.join: a null key, Param or text leaves the field out.
                if (entry.getKey() != null && entry.getValue() != null && entry.getValue().asParam() != null) {
                    formBuilder.add(entry.getKey(), entry.getValue().asParam());
                }
            }
        }
        Request.Builder requestBuilder = request.newBuilder();
        if (httpRequest.getMethod() == HttpMethod.PUT) {
            requestBuilder.put(formBuilder.build());
        } else {
            // Any method other than PUT, including GET, is sent as POST here.
            requestBuilder.post(formBuilder.build());
        }
        return requestBuilder.build();
    }
}
