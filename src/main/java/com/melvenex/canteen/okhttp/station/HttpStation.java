/*
 * Base of a singly linked chain of stations that all share one OkHttpStationCargo, each passing it
 * on to the next.
 */
package com.melvenex.canteen.okhttp.station;

public abstract class HttpStation {

    private HttpStation nextStation;

    /**
     * Returns the newly linked station, not this one, so a.next(b).next(c) builds a→b→c, and start
     * must then be called on a.
     */
    public <K extends HttpStation> HttpStation next(K nextStation) {
        this.nextStation = nextStation;
        return this.nextStation;
    }

    public void start(OkHttpStationCargo stationCargo) {
        // A false result stops the chain, and no later station runs.
        if (doStationWork(stationCargo) && (nextStation != null)) {
            nextStation.start(stationCargo);
        }
    }

    public abstract boolean doStationWork(OkHttpStationCargo stationCargo);

}
