/*
 * For GET, HEAD and DELETE requests that have params, appends the params joined by ParamsUtil to
 * the URL as a query string, then runs the request. Other methods and requests without params pass
 * through unchanged.
 */
package com.melvenex.canteen.http.interceptor;

import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.canteen.http.util.ParamsUtil;

/**
 * @Description: URL生产拦截器
 */
public class UrlProduceInterceptor implements Interceptor {
    /**
     * 对于GET/HEAD/DELETE请求，把入参拼接到URL后面
     */
    @Override
    public ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig config) {
        if ((request.getMethod() == HttpMethod.GET || request.getMethod() == HttpMethod.HEAD || request.getMethod() == HttpMethod.DELETE)//如果是get/head/delete
                && request.getParams() != null
                && request.getParams().size() > 0)//有入参
        {
            String path = ParamsUtil.join(request.getParams());

            // An empty joined string leaves the URL untouched, so no bare "?" or "&" is added.
            if (path.length() > 0) {
                String newUrl = request.getUrl();
                // A "?" is added when the URL has none; after an existing query an "&" separates
                // the joined params from it.
                if (!newUrl.contains("?")) {
                    newUrl += "?";
                } else if (!newUrl.endsWith("?") && !newUrl.endsWith("&")) {
                    newUrl += "&";
                }
                newUrl += path;

                request = request.newBuilder().url(newUrl).build();
            }
        }

        return executor.execute(request, config);
    }
}
