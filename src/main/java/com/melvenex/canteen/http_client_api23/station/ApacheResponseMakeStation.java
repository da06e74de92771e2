/*
 * Sends the prepared Apache request through the CloseableHttpClient given at construction and
 * stores the response in the cargo. It stamps the send time first. On I/O failure it sets special
 * httpCode values for SSL errors and timeouts, records the message as an error and returns false,
 * so no later station reads a missing response.
 */
package com.melvenex.canteen.http_client_api23.station;

import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Date;

import javax.net.ssl.SSLException;

public class ApacheResponseMakeStation extends HttpStation {
    private CloseableHttpClient client;

    public ApacheResponseMakeStation(CloseableHttpClient client) {
        this.client = client;
    }

    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        CloseableHttpResponse apacheResponse;
        // The date is set before execute, so it marks when sending began even if execute then
        // fails.
        cargo.response.finalRequestDate = new Date();
        try {
            apacheResponse = client.execute(cargo.apacheRequest);
        } catch (IOException e) {
            // SSLException maps to -2 and either timeout type to 408; any other IOException leaves
            // httpCode as it was and only records the error.
            if (e instanceof SSLException) {
                // SSL failure
                cargo.response.httpCode = -2;
            } else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
                // request timeout
                cargo.response.httpCode = 408;
            }
            // Some exceptions carry no message, so a fixed text stands in to keep the error
            // non-null.
            String error = e.getMessage();
            if (error == null) {
                error = "HttpClient Execute Error";
            }
            cargo.response.error(error);
            apacheResponse = null;
        }
        if (apacheResponse != null) {
            cargo.apacheResponse = apacheResponse;
            return true;
        } else {
            return false;
        }
    }
}
