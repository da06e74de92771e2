/*
 * Exposes the OkHttp response body as an input stream on the cargo's response and copies the
 * status code. A missing response or body is recorded as an error instead. The station returns
 * true in every case, so the stations after it still run.
 */
package com.melvenex.canteen.okhttp.station;

import okhttp3.ResponseBody;

public class InputStreamMakeStation extends HttpStation {

    @Override
    public boolean doStationWork(OkHttpStationCargo stationCargo) {
        if (stationCargo.okHttpResponse != null) {
            ResponseBody okHttpResponseBody = stationCargo.okHttpResponse.body();
            if (okHttpResponseBody != null) {
                stationCargo.response.inputStream = okHttpResponseBody.byteStream();
                stationCargo.response.httpCode = stationCargo.okHttpResponse.code();
            } else {
                stationCargo.response.error("OkHttp Response Body is Null!");
            }
        } else {
            // Here httpCode keeps whatever the execution station set, for example 408 after a
            // timeout.
            stationCargo.response.error("OkHttp Response is Null!");
        }
        return true;
    }
}
