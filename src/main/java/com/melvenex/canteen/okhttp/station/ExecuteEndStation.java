/*
 * Hands the URL and the cargo's okHttpResponse to the listener's afterExecuted hook when a
 * listener is set. The response can be null if execution failed, and the station always lets the
 * chain continue.
 */
package com.melvenex.canteen.okhttp.station;

import com.melvenex.canteen.okhttp.OkHttpExecutor;

public class ExecuteEndStation extends HttpStation {

    private String url;

    private OkHttpExecutor.HttpExecuteListener executeListener;

    public ExecuteEndStation(String url, OkHttpExecutor.HttpExecuteListener executeListener) {
        this.url = url;
        this.executeListener = executeListener;
    }

    @Override
    public boolean doStationWork(OkHttpStationCargo stationCargo) {
        if (executeListener != null) {
            executeListener.afterExecuted(url, stationCargo.okHttpResponse);
        }
        return true;
    }
}
