/*
 * Stores the Apache request in the repository under the request's origin URL, so
 * cargo.apacheRequest must already exist. It always returns true, so the chain continues.
 */
package com.melvenex.canteen.http_client_api23.station;

import com.melvenex.canteen.http_client_api23.RequestRepository;

public class SaveRequestStation extends HttpStation {
    private RequestRepository requestRepository;

    public SaveRequestStation(RequestRepository requestRepository) {
        this.requestRepository = requestRepository;
    }

    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        requestRepository.saveRequest(cargo.request.getOriginUrl(),cargo.apacheRequest);
        return true;
    }
}
