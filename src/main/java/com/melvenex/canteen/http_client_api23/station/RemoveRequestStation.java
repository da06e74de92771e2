/*
 * Removes the repository entry for this request's origin URL. It always returns false, so no
 * station linked after it ever runs.
 */
package com.melvenex.canteen.http_client_api23.station;

import com.melvenex.canteen.http_client_api23.RequestRepository;

public class RemoveRequestStation extends HttpStation {
    private RequestRepository requestRepository;

    public RemoveRequestStation(RequestRepository requestRepository) {
        this.requestRepository = requestRepository;
    }

    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        requestRepository.removeRequest(cargo.request.getOriginUrl());
        return false;
    }
}
