/*
 * Decides whether the request sends a body. For POST or PUT form data without an explicit body, it
 * picks the Content-Type: url-encoded when there are only params, or multipart with a fresh
 * boundary when there are parts.
 */
package com.melvenex.canteen.http_url_connection.station;

import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http_url_connection.util.Utils;

import java.net.HttpURLConnection;

public class AddCustomerContentTypeHeader extends HttpStation {
    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        HttpRequest request = cargo.request;
        HttpURLConnection connection = cargo.connection;

        // An explicit body takes priority and gets no Content-Type from this station.
        if (request.getBody() != null) {
            connection.setDoOutput(true);
        } else if ((request.getMethod() == HttpMethod.POST || request.getMethod() == HttpMethod.PUT)
                && (!Utils.isEmpty(request.getParams()) || !Utils.isEmpty(request.getParts()))) {
            connection.setDoOutput(true);
            if (Utils.isEmpty(request.getParts())) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            } else {
                // The boundary is kept on the cargo so WriteRequestBodyStation builds the body
                // with the same value as this header.
                cargo.boundary = Utils.createBoundary();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + cargo.boundary);
            }
        }
        return true;
    }
}
