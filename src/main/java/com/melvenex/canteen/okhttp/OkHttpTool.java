/*
 * Implements HttpTool on top of the OkHttp base class. Each call builds the base class's
 * HttpRequest and HttpRequestConfig, runs it through an inherited method, and copies the result
 * into the matching http_api response with ResponseCopyTool. The constructor marks the
 * Authorization header, the password and token params and the jwtToken response field as
 * sensitive. Posts also hand the base response to an optional listener before it is copied. The
 * deprecated setters pass a client or a log format on to the base class.
 */
package com.melvenex.canteen.okhttp;

import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.HttpRequestListener;
import com.melvenex.canteen.http.LogFormat;
import com.melvenex.canteen.http.ResponseCopyTool;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http_api.HttpTool;
import com.melvenex.canteen.http_api.response.BitmapResponse;
import com.melvenex.canteen.http_api.response.ByteArrayResponse;
import com.melvenex.canteen.http_api.response.StringResponse;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * @description: 请求网络工具类
 **/
@Deprecated
public class OkHttpTool extends OkHttp implements HttpTool {

    /**
     * Stays null until setListener is called, and only post(request) notifies it.
     */
    private HttpRequestListener listener;


    public OkHttpTool() {
        super(com.melvenex.canteen.http.request.HttpRequestConfig.create()
                .sensitiveHeader("Authorization")
                .sensitiveParam("password")
                .sensitiveParam("token")
                .sensitiveResponse("jwtToken")
                .build());
    }

    @Override
    public BitmapResponse downloadImage(String url) {
        // Each download sends a fresh request with a timeout of 60000 and a connect timeout of
        // 5000, whatever the caller's own settings are.
        return ResponseCopyTool.copyFromTo(super.getBitmap(HttpRequest.create().url(url).build(), HttpRequestConfig.create().timeout(60000L).connectTimeout(5000L).build()), new BitmapResponse());
    }

    @Override
    public ByteArrayResponse readBytes(String url) {
        return ResponseCopyTool.copyFromTo(super.getBytes(HttpRequest.create().url(url).build(), HttpRequestConfig.create().timeout(60000L).connectTimeout(5000L).build()), new ByteArrayResponse());
    }

    @Override
    public StringResponse post(String url, Map<String, String> params) {

        // The map is set as the request's params.
        return post(new com.melvenex.canteen.http_api.request.HttpRequest.Builder().url(url).params(params).build());
    }

    @Override
    public StringResponse post(com.melvenex.canteen.http_api.request.HttpRequest request) {


        // convertToRequest always sets the method to POST, and convertToConfig carries over only
        // the timeouts and the log settings.
        com.melvenex.canteen.http.response.StringResponse response = super.request(convertToRequest(request), convertToConfig(request));
        // The listener gets the base response before the copy, once on each post.
        if (listener != null) {
            listener.onFinish(response);
        }
        return ResponseCopyTool.copyFromTo(response, new StringResponse());
    }

    public void setListener(HttpRequestListener listener) {
        this.listener = listener;
    }

    @Deprecated
    public void setImageClient(OkHttpClient client) {

    }

    @Deprecated
    public void setNormalRequestClient(OkHttpClient client) {
        super.setClient(client);
    }

    @Deprecated
    public void setLogFormat(LogFormat logFormat) {
        // Only the log format is merged, so the rest of the current config stays as it is.
        super.mergeConfig(HttpRequestConfig.create().logFormat(convert(logFormat)).build());
    }

    private com.melvenex.canteen.http.log.LogFormat convert(LogFormat logFormat) {
        com.melvenex.canteen.http.log.LogFormat result = null;
        // A null logFormat throws NullPointerException at this switch, and any constant other than
        // TABLE or JSON becomes JSON.
        switch (logFormat) {
            case TABLE:
                result = com.melvenex.canteen.http.log.LogFormat.TABLE;
                break;
            case JSON:
                result = com.melvenex.canteen.http.log.LogFormat.JSON;
                break;
            default:
                result = com.melvenex.canteen.http.log.LogFormat.JSON;
                break;
        }
        return result;
    }

    private HttpRequestConfig convertToConfig(com.melvenex.canteen.http_api.request.HttpRequest httpRequest) {
        HttpRequestConfig.Builder builder = HttpRequestConfig.create();
        // -1 means unset, and in that case the builder keeps its default timeout.
        if (httpRequest.getTimeout() != -1L) {
            builder.timeout(httpRequest.getTimeout());
        }
        if (httpRequest.getConnectTimeout() != -1L) {
            builder.connectTimeout(httpRequest.getConnectTimeout());
        }
        // needLog and the max log length are always copied, and the max log length goes into
        // maxResponseLength.
        builder.log(httpRequest.needLog());
        builder.maxResponseLength(httpRequest.getMaxLogLength());
        return builder.build();
    }

    /**
     * Copies url, params, headers, files and images across field by field, and always uses POST as
     * the method.
     */
    private HttpRequest convertToRequest(com.melvenex.canteen.http_api.request.HttpRequest httpRequest) {
        HttpRequest.Builder builder = HttpRequest.create();
        builder.url(httpRequest.getUrl());
        builder.params(httpRequest.getParams());
        builder.headers(httpRequest.getHeaders());
        builder.files(httpRequest.getFiles());
        builder.images(httpRequest.getImages());
        builder.httpMethod(HttpMethod.POST);
        return builder.build();
    }
}
