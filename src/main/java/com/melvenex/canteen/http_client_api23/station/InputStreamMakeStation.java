/*
 * Copies the status code from the Apache response onto the cargo's response and exposes the
 * response entity's content stream, leaving inputStream unset when there is no entity. Read
 * failures are recorded as errors, yet the station returns true in every case, so the chain
 * continues.
 */
package com.melvenex.canteen.http_client_api23.station;

import java.io.IOException;

public class InputStreamMakeStation extends HttpStation {
    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        // Needs cargo.apacheResponse to be non-null, which holds after ApacheResponseMakeStation,
        // since it stops the chain when execute fails.
        cargo.response.httpCode = cargo.apacheResponse.getStatusLine().getStatusCode();
        try {
            if (cargo.apacheResponse.getEntity() != null) {
                cargo.response.inputStream = cargo.apacheResponse.getEntity().getContent();
            }
        } catch (IOException e) {
            String error = e.getMessage();
            if (error == null) {
                error = "HttpClient Get Entity Error";
            }
            cargo.response.error(error);
        } catch (UnsupportedOperationException e) {
            String error = e.getMessage();
            if (error == null) {
                error = "UnsupportedOperationException";
            }
            cargo.response.error(error);
        }
        return true;
    }
}
