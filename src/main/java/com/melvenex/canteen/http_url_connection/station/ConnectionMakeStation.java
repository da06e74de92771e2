/*
 * Opens the connection for the cargo's URL with caching off. On an IOException it records the
 * message, or a default, as the response error and returns false. That ends the chain before the
 * connection is registered.
 */
package com.melvenex.canteen.http_url_connection.station;

import java.io.IOException;
import java.net.HttpURLConnection;

public class ConnectionMakeStation extends HttpStation {
    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        String errorMsg = null;
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) cargo.url.openConnection();
            connection.setUseCaches(false);
        } catch (IOException e) {
            errorMsg = e.getMessage();
            if (errorMsg == null) {
                errorMsg = "Cannot open connection!";
            }
            cargo.response.error(errorMsg);
        }

        cargo.connection = connection;

        return connection != null ? true : false;
    }
}
