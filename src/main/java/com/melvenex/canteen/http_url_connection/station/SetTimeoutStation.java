/*
 * Applies the configured read and connect timeouts in milliseconds, defaulting to 10000 for reads
 * and 3000 for connecting when a value is null. A timeout later shows up as a
 * SocketTimeoutException, which the reading stations turn into code 408.
 */
package com.melvenex.canteen.http_url_connection.station;

import com.melvenex.canteen.http.request.HttpRequestConfig;

import java.net.HttpURLConnection;

public class SetTimeoutStation extends HttpStation {
    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        HttpURLConnection connection = cargo.connection;
        HttpRequestConfig requestConfig = cargo.config;

        if (requestConfig.getTimeout() != null) {
            connection.setReadTimeout(requestConfig.getTimeout());
        } else {
            connection.setReadTimeout(10000);
        }
        if (requestConfig.getConnectTimeout() != null) {
            connection.setConnectTimeout(requestConfig.getConnectTimeout());
        } else {
            connection.setConnectTimeout(3000);
        }
        return true;
    }
}
