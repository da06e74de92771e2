/*
 * Passes the URL and the created Call to the listener's beforeExecute hook when a listener is set.
 * The station reads okHttpCall, so it must come after the call-making station, and it always
 * returns true.
 */
package com.melvenex.canteen.okhttp.station;

import com.melvenex.canteen.okhttp.OkHttpExecutor;

public class ExecuteStartStation extends HttpStation {
    private String url;
    private OkHttpExecutor.HttpExecuteListener executeListener;

    public ExecuteStartStation(String url, OkHttpExecutor.HttpExecuteListener executeListener) {
        this.url = url;
        this.executeListener = executeListener;
    }

    @Override
    public boolean doStationWork(OkHttpStationCargo stationCargo) {
        if(executeListener != null){
            executeListener.beforeExecute(url,stationCargo.okHttpCall);
        }
        return true;
    }
}
