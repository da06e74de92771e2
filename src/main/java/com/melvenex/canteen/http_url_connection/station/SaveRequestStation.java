/*
 * Registers the newly opened connection under the request's origin URL so cancel can disconnect it
 * while the request runs; a second request with the same origin URL replaces the first.
 */
package com.melvenex.canteen.http_url_connection.station;

import com.melvenex.canteen.http_url_connection.ConnectionRepository;

public class SaveRequestStation extends HttpStation {
    private ConnectionRepository connectionRepository;

    public SaveRequestStation(ConnectionRepository connectionRepository) {
        this.connectionRepository = connectionRepository;
    }

    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        connectionRepository.save(cargo.request.getOriginUrl(), cargo.connection);
        return true;
    }
}
