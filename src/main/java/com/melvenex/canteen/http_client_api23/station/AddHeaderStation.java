/*
 * Copies each header in the HttpRequest onto the Apache request held in the cargo; a null or empty
 * header map adds nothing, and the station always returns true.
 */
package com.melvenex.canteen.http_client_api23.station;

import com.melvenex.canteen.http.request.HttpRequest;

import cz.msebera.android.httpclient.client.methods.HttpRequestBase;

import java.util.Map;

public class AddHeaderStation extends HttpStation {
    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        setHeaders(cargo.apacheRequest, cargo.request);
        return true;
    }

    private void setHeaders(HttpRequestBase apacheRequest, HttpRequest request) {
        if (!isEmpty(request.getHeaders())) {
            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                // setHeader replaces any existing header of the same name instead of adding a
                // second one.
                apacheRequest.setHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    private boolean isEmpty(Map map) {
        return map == null || map.size() == 0;
    }

}
