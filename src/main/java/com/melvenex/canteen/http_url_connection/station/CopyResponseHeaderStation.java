/*
 * Converts the connection's response header map into the response's header form once the response
 * has been read.
 */
package com.melvenex.canteen.http_url_connection.station;

import com.melvenex.canteen.http_url_connection.util.Utils;

public class CopyResponseHeaderStation extends HttpStation {
    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        cargo.response.headers = Utils.toHeaders(cargo.connection.getHeaderFields());
        return true;
    }
}
