/*
 * Links stations in the order they are added: the first becomes the head, and each later one is
 * attached to the previous tail. build returns the head, or null if nothing was added.
 */
package com.melvenex.canteen.http_url_connection.station;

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
            currentStation = currentStation.next(station);
        }
        return this;
    }

    public HttpStation build() {
        return startStation;
    }
}
