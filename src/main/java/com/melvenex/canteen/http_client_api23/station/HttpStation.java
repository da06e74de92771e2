/*
 * Base of a singly linked chain of stations that pass one shared cargo along. start runs this
 * station's work and hands the cargo to the next station only when that work returns true, so a
 * false return ends the chain there.
 */
package com.melvenex.canteen.http_client_api23.station;

public abstract class HttpStation {
    private HttpStation nextStation;
    public abstract boolean doStationWork(HttpStationCargo cargo);

    public <K extends HttpStation> HttpStation next(K next) {
        nextStation = next;
        // Returns the station just linked, so calls can continue from the new tail.
        return nextStation;
    }

    public HttpStationCargo start(HttpStationCargo cargo) {
        if (doStationWork(cargo)) {
            if (nextStation != null) {
                cargo = nextStation.start(cargo);
            }
        }
        return cargo;
    }
}
