/*
 * Parses the request URL. A malformed string yields null, which records an error on the response
 * and returns false, so no connection is opened.
 */
package com.melvenex.canteen.http_url_connection.station;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlMakeStation extends HttpStation {
    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        URL url = createUrl(cargo.request.getUrl());
        if (url != null) {
            cargo.url = url;
            return true;
        } else {
            cargo.response.error("Cannot create url!");
            return false;
        }
    }

    private URL createUrl(String urlStr) {
        URL url = null;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException exp) {
        }
        return url;
    }
}
