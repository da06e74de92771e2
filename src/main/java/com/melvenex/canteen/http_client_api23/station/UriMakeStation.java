/*
 * Parses the request URL into a java.net.URI and sets it on the Apache request in the cargo, which
 * must already exist. A malformed URL records the parser's message as an error and returns false,
 * stopping the chain before anything is sent.
 */
package com.melvenex.canteen.http_client_api23.station;

import com.melvenex.canteen.http.request.HttpRequest;

import java.net.URI;
import java.net.URISyntaxException;

public class UriMakeStation extends HttpStation {
    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        HttpRequest request = cargo.request;
        URI finalUri = null;
        try {
            // The URI constructor parses the string as is, without escaping, so a URL containing
            // characters such as spaces fails here.
            finalUri = new URI(request.getUrl());
        } catch (URISyntaxException e) {
            String error = e.getMessage();
            if (error == null) {
                error = "URISyntaxException";
            }
            cargo.response.error(error);
            finalUri = null;
        }
        if (finalUri != null) {
            cargo.apacheRequest.setURI(finalUri);
            return true;
        } else {
            return false;
        }
    }
}
