/*
 * Trims the URL and parses it with OkHttp's HttpUrl.get, storing the result for the request maker.
 * A parse failure becomes status 400 with an error and stops the chain.
 */
package com.melvenex.canteen.okhttp.station;

import okhttp3.HttpUrl;

public class UrlParseStation extends HttpStation {
    private String url;

    public UrlParseStation(String url) {
        this.url = url;
    }

    @Override
    public boolean doStationWork(OkHttpStationCargo stationCargo) {
        HttpUrl okHttpUrl = null;
        // trim() needs a non-null url, which holds only when UrlCheckStation runs before this
        // station.
        String trimAfterUrl = url.trim();
        try {
            okHttpUrl = HttpUrl.get(trimAfterUrl);
        } catch (Exception e) {

        }
        if (okHttpUrl == null) {
            stationCargo.response.httpCode = 400;
            stationCargo.response.error("URL有误:" + url);
            return false;
        }
        stationCargo.okHttpUrl = okHttpUrl;
        return true;
    }
}
