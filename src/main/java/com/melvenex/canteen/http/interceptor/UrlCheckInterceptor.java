/*
 * Normalizes the request URL before it is sent. A URL that java.net.URL accepts passes as is;
 * otherwise it is treated as a path and joined to the base URL with exactly one slash between
 * them. A null URL, or one that still fails to parse after joining, gets a synthetic 400 response
 * with an error message, and the executor is never called.
 */
package com.melvenex.canteen.http.interceptor;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * @Description: URL检测的拦截器
 */
public class UrlCheckInterceptor implements Interceptor {
    private String baseUrl;

    public UrlCheckInterceptor(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * URL检测
     */
    @Override
    public ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig config) {
        if (request.getUrl() == null) {
            return createIllegalUrlResponse();
        }

        // Leading and trailing whitespace is trimmed before validation, and the trimmed form is
        // what gets sent.
        String completeUrl = getCompleteUrl(request.getUrl().trim());
        if (completeUrl == null) {
            return createIllegalUrlResponse();
        }

        return executor.execute(request.newBuilder().url(completeUrl).build(), config);
    }

    private ByteArrayResponse createIllegalUrlResponse() {
        ByteArrayResponse failedResponse = new ByteArrayResponse();
        failedResponse.httpCode = 400;
        failedResponse.error("请检查网络");
        return failedResponse;
    }

    /**
     * 补全URL
     */
    private String getCompleteUrl(String url) {
        if (isValid(url)) {
            return url;
        }

        String tempUrl = null;

        //计算补斜杠之后的完整URL
        tempUrl = fixObliqueStroke(url);
        if (isValid(tempUrl)) {
            return tempUrl;
        }

        // If neither form parses, null is returned so the caller reports an illegal URL.
        return null;
    }

    /**
     * 补斜杠。以为url可能是"user"，也可能是"/user"
     */
    private String fixObliqueStroke(String url) {
        if (baseUrl.endsWith("/") && url.startsWith("/")) {
            //default url 有/，url 有 /
            return baseUrl + url.substring("/".length());
        } else if (!baseUrl.endsWith("/") && !url.startsWith("/")) {
            //default url 没有/，url 没/
            return baseUrl + "/" + url;
        } else {
            //default url 有/，url 没/  or  default url 没/，url 有/
            return baseUrl + url;
        }
    }

    /**
     * url能转化成java.net.URL类型的话，则合法
     */
    private boolean isValid(String url) {
        // Only the URL constructor's parsing is tested, so any string with a known protocol passes
        // without a network check.
        URL r_url = null;
        try {
            r_url = new URL(url);
        } catch (MalformedURLException e) {
            //nothing
        }
        return r_url != null;
    }
}
