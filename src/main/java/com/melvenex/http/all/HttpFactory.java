/*
 * Picks an HTTP client implementation by name and builds it with a request configuration. The
 * configuration is passed through unchanged and may be null.
 */
package com.melvenex.http.all;

import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http_client_api23.HttpClientApi23Util;
import com.melvenex.canteen.http_url_connection.HttpUrlConnectionUtil;
import com.melvenex.canteen.okhttp.OkHttp;

public class HttpFactory {

    public static BaseHttp create(String which) {
        return create(which, null);
    }

    public static BaseHttp create(String which, HttpRequestConfig config) {
        // A null name, or any name not listed, gives OkHttp. HttpClient and HttpClientApi23 both
        // build the same class.
        if (which == null) which = "OkHttp";

        BaseHttp target;
        switch (which) {
            case "HttpClient":
                target = new HttpClientApi23Util(config);
                break;
            case "HttpUrlConnection":
                target = new HttpUrlConnectionUtil(config);
                break;
            case "HttpClientApi23":
                target = new HttpClientApi23Util(config);
                break;
            case "OkHttp":
            default:
                target = new OkHttp(config);
        }

        return target;
    }
}
