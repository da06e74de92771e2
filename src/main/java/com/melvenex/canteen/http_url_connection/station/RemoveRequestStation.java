/*
 * Drops the connection registered under the request's origin URL once the response has been read,
 * so cancel no longer finds it; the connection itself is not disconnected here.
 */
package com.melvenex.canteen.http_url_connection.station;

import com.melvenex.canteen.http_url_connection.ConnectionRepository;

public class RemoveRequestStation extends HttpStation {
    private ConnectionRepository connectionRepository;

    public RemoveRequestStation(ConnectionRepository connectionRepository) {
        this.connectionRepository = connectionRepository;
    }

    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        connectionRepository.remove(cargo.request.getOriginUrl());
        return true;
    }
}
