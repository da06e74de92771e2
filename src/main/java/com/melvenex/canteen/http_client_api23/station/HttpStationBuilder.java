/*
 * Links stations in the order they are added, and build returns the first one, whose start runs
 * the whole chain; build returns null if nothing was added.
 */
package com.melvenex.canteen.http_client_api23.station;

public class HttpStationBuilder {
    private HttpStation startStation = null;
    private HttpStation currentStation = null;

    public static HttpStationBuilder create() {
        return new HttpStationBuilder();
    }

    public HttpStationBuilder add(HttpStation station) {
        if (startStation == null) {
            startStation = station;
        }
        if (currentStation == null) {
            currentStation = station;
        } else {
            // next returns the newly linked station, so currentStation always tracks the tail and
            // each add appends after the last one.
            currentStation = currentStation.next(station);
        }
        return this;
    }

    public HttpStation build() {
        return startStation;
    }
}
