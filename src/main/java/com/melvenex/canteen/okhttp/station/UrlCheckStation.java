/*
 * Rejects a null, empty or whitespace-only URL with status 400 and an error, which stops the
 * chain; any other string passes without further checks.
 */
package com.melvenex.canteen.okhttp.station;

public class UrlCheckStation extends HttpStation {
    private String url;

    public UrlCheckStation(String url) {
        this.url = url;
    }

    @Override
    public boolean doStationWork(OkHttpStationCargo stationCargo) {
        if(url == null || url.length() == 0 || url.trim().length() == 0){
            stationCargo.response.httpCode = 400;
            stationCargo.response.error("URL不能为空:"+url);
            return false;
        }
        return true;
    }
}
