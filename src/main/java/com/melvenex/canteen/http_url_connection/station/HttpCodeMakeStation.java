/*
 * Reads the status code, which makes the connection send the request if it has not been sent yet.
 * Failures are recorded on the response, but the station always returns true, so the chain goes on
 * to read the error stream.
 */
package com.melvenex.canteen.http_url_connection.station;

import com.melvenex.canteen.http.response.RawHttpResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

public class HttpCodeMakeStation extends HttpStation {
    @Override
    public boolean doStationWork(HttpStationCargo cargo) {

        RawHttpResponse response = cargo.response;
        HttpURLConnection connection = cargo.connection;

        try {
            response.httpCode = connection.getResponseCode();
        } catch (IOException e) {
            String errorMsg = e.getMessage();


            // -2 marks an HTTPS hostname mismatch
            if (errorMsg != null && errorMsg.contains("HTTPS hostname wrong")) {
                response.httpCode = -2;
            }


            // A timeout overrides the hostname case and becomes 408; for any other failure
            // httpCode keeps whatever value it already had.
            if (e instanceof SocketTimeoutException) {
                response.httpCode = 408;
            }

            if (errorMsg == null) {
                errorMsg = "Cannot getResponseCode!";
            }
            response.error(errorMsg);
        }

        return true;
    }
}
