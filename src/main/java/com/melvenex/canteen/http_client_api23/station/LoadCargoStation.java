/*
 * Seeds the cargo with the request and config given at construction and a fresh RawHttpResponse.
 * It must therefore run before any station that reads cargo.request or cargo.config or writes to
 * cargo.response. It always returns true.
 */
package com.melvenex.canteen.http_client_api23.station;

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
