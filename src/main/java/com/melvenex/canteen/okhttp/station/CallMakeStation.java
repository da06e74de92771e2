/*
 * Turns the prepared okHttpRequest into an OkHttp Call, choosing between the two injected clients
 * by config.isSkipHttps(). When the config asks for timeouts that differ from the chosen client's,
 * a derived client is built for this call only, and the two stored clients are left as they are.
 * The station reads stationCargo.okHttpRequest, so it must run after the request-making station.
 */
package com.melvenex.canteen.okhttp.station;

import com.melvenex.canteen.http.request.HttpRequestConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CallMakeStation extends HttpStation {

    /**
     * OkHttp Https Client
     */
    private final OkHttpClient httpsClient;
    /**
     * OkHttp Https Client (Skip Https Authorization)
     */
    private final OkHttpClient skipHttpsClient;

    public CallMakeStation(OkHttpClient httpsClient, OkHttpClient skipHttpsClient) {
        this.httpsClient = httpsClient;
        this.skipHttpsClient = skipHttpsClient;
    }


    @Override
    public boolean doStationWork(OkHttpStationCargo stationCargo) {
        HttpRequestConfig config = stationCargo.config;
        // 选择Client
        OkHttpClient client;
        if (config.isSkipHttps()) {
            client = skipHttpsClient;
        } else {
            client = httpsClient;
        }
        // One timeout value drives both read and write. For example, a timeout of 5000 against a
        // client reading at 10000 triggers a rebuild, while null timeouts keep the client's own
        // values.
        if ((config.getTimeout() != null && config.getTimeout() != client.readTimeoutMillis())
                || (config.getTimeout() != null && config.getTimeout() != client.writeTimeoutMillis())
                || (config.getConnectTimeout() != null && config.getConnectTimeout() != client.connectTimeoutMillis())) {
            // newBuilder shares the original client's connection pool and dispatcher, so the
            // per-call client reuses its connections.
            OkHttpClient.Builder clientBuilder = client.newBuilder();
            if (config.getTimeout() != null) {
                clientBuilder.readTimeout(config.getTimeout(), TimeUnit.MILLISECONDS);
                clientBuilder.writeTimeout(config.getTimeout(), TimeUnit.MILLISECONDS);
            }
            if (config.getConnectTimeout() != null) {
                clientBuilder.connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS);
            }
            client = clientBuilder.build();
        }
        stationCargo.okHttpCall = client.newCall(stationCargo.okHttpRequest);
        // Always returns true, so the chain goes on to the next station.
        return true;
    }
}
