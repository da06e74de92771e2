/*
 * Puts the request and its config on the cargo and creates the empty response that later stations
 * fill in and record errors on. It must therefore run first in the chain.
 */
package com.melvenex.canteen.http_url_connection.station;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.RawHttpResponse;

public class LoadCargoStation extends HttpStation {

    private HttpRequest request;
    private HttpRequestConfig config;

    public LoadCargoStation(HttpRequest request, HttpRequestConfig config) {
        this.request = request;
        this.config = config;
    }

    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        cargo.request = request;
        cargo.config = config;
        cargo.response = new RawHttpResponse();
        return true;
    }
}
