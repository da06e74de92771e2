/*
 * Applies per-request timeouts to the Apache request, but only when the HttpRequestConfig sets at
 * least one of them; otherwise the request keeps whatever config it already had. When only one
 * value is set, toApacheConfig fills the other from a default.
 */
package com.melvenex.canteen.http_client_api23.station;

import com.melvenex.canteen.http.request.HttpRequestConfig;

import cz.msebera.android.httpclient.client.config.RequestConfig;

public class ChangeApacheRequestConfigStation extends HttpStation {
    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        if(cargo.config.getTimeout()!=null||cargo.config.getConnectTimeout()!=null) {
            cargo.apacheRequest.setConfig(toApacheConfig(cargo.config));
        }
        return true;
    }

    private RequestConfig toApacheConfig(HttpRequestConfig config) {
        RequestConfig.Builder builder = RequestConfig.custom();
        if (config.getConnectTimeout() != null) {
            builder.setConnectTimeout(config.getConnectTimeout());
        } else {
            // RequestConfig timeouts are in milliseconds, so this default connect timeout is three
            // seconds.
            builder.setConnectTimeout(3000);
        }
        if (config.getTimeout() != null) {
            // One value drives both the wait for a pooled connection and the socket read timeout;
            // for example, timeout 5000 with no connect timeout gives 3000, 5000, 5000.
            builder.setConnectionRequestTimeout(config.getTimeout());
            builder.setSocketTimeout(config.getTimeout());
        } else {
            builder.setConnectionRequestTimeout(10000);
            builder.setSocketTimeout(10000);
        }
        return builder.build();
    }
}
