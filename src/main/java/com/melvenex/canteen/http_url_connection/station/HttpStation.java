/*
 * Links stations into a singly linked chain: start runs this station's work and, if it returns
 * true and a next station exists, passes the same cargo on. The cargo is returned either way.
 */
package com.melvenex.canteen.http_url_connection.station;

public abstract class HttpStation {

    private HttpStation nextStation;

    public <K extends HttpStation> HttpStation next(K nextStation) {
        this.nextStation = nextStation;
        return this.nextStation;
    }

    public HttpStationCargo start(HttpStationCargo cargo) {
        if (doStationWork(cargo)) {
            if (nextStation != null) {
                return nextStation.start(cargo);
            }
        }
        return cargo;
    }

    public abstract boolean doStationWork(HttpStationCargo cargo);
}
