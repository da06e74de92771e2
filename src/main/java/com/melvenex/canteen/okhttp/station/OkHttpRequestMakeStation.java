/*
 * Delegates to the injected RequestMaker to build the OkHttp Request from the cargo's parsed URL,
 * generic request and config, and stores it for the call station.
 */
package com.melvenex.canteen.okhttp.station;

import com.melvenex.canteen.okhttp.request_maker.RequestMaker;

import okhttp3.Request;

public class OkHttpRequestMakeStation extends HttpStation {

    private RequestMaker requestMaker;

    public OkHttpRequestMakeStation(RequestMaker requestMaker) {
        this.requestMaker = requestMaker;
    }

    /**
     * 获取HttpRequest
     *
     * @return 是否成功生成 OkHttp Request
     */
    @Override
    public boolean doStationWork(OkHttpStationCargo stationCargo) {
        // build HTTP Request
        Request okHttpRequest = requestMaker.makeRequest(stationCargo.okHttpUrl, stationCargo.request, stationCargo.config);
        // A null request is marked as status 400 with an error, and the false return stops the
        // chain before any call is made.
        if (okHttpRequest == null) {
            stationCargo.response.httpCode = 400;
            stationCargo.response.error("OkHttp Request is Null!");
            return false;
        } else {
            stationCargo.okHttpRequest = okHttpRequest;
        }
        return true;
    }
}
