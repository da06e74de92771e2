/*
 * Gets the response body stream. When getInputStream fails it records an error code and message,
 * then falls back to the error stream so the body of a failed response can still be read.
 */
package com.melvenex.canteen.http_url_connection.station;

import com.melvenex.canteen.http.response.RawHttpResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

public class InputStreamMakeStation extends HttpStation {
    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        RawHttpResponse response = cargo.response;
        HttpURLConnection connection = cargo.connection;

        try {
            response.inputStream = connection.getInputStream();
        } catch (IOException e) {
            String errorMsg = e.getMessage();
            // -2 marks an HTTPS hostname mismatch
            if (errorMsg != null && errorMsg.contains("HTTPS hostname wrong")) {
                response.httpCode = -2;
            }

            if (e instanceof SocketTimeoutException) {
                response.httpCode = 408;
            }

            if (errorMsg == null) {
                errorMsg = "Cannot getInputStream!";
            }
            response.error(errorMsg);
        }

        // getErrorStream returns null when there is no error body, so inputStream can still be
        // null after this step.
        if (response.inputStream == null) {
            response.inputStream = connection.getErrorStream();
        }

        return true;
    }
}
