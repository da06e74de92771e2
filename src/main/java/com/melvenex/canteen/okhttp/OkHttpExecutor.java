/*
 * Runs one HTTP request as a chain of stations sharing a single cargo that holds the request, its
 * config and the RawHttpResponse being filled. The Builder gathers both clients, the request
 * maker, the listener, the request and its config. execute links the stations in a fixed order:
 * URL check, URL parse, OkHttp request build, Call creation with the two clients, start
 * notification, response, input stream, end notification. It then returns the cargo's response in
 * whatever state the stations left it. Both notifications receive the request's origin URL, which
 * OkHttp uses as its cancellation key.
 */
package com.melvenex.canteen.okhttp;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.RawHttpResponse;
import com.melvenex.canteen.okhttp.request_maker.RequestMaker;
import com.melvenex.canteen.okhttp.station.CallMakeStation;
import com.melvenex.canteen.okhttp.station.ExecuteEndStation;
import com.melvenex.canteen.okhttp.station.ExecuteStartStation;
import com.melvenex.canteen.okhttp.station.HttpStation;
import com.melvenex.canteen.okhttp.station.InputStreamMakeStation;
import com.melvenex.canteen.okhttp.station.OkHttpRequestMakeStation;
import com.melvenex.canteen.okhttp.station.OkHttpResponseMakeStation;
import com.melvenex.canteen.okhttp.station.OkHttpStationCargo;
import com.melvenex.canteen.okhttp.station.UrlCheckStation;
import com.melvenex.canteen.okhttp.station.UrlParseStation;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpExecutor {
    private RequestMaker requestMaker;
    private HttpRequest httpRequest;
    private HttpRequestConfig httpRequestConfig;
    private OkHttpClient client;
    private OkHttpClient skipHttpsClient;
    private HttpExecuteListener executeListener;

    private OkHttpExecutor() {
    }

    public RawHttpResponse execute() {
        // The chain is rebuilt on every call, so one executor holds no state between requests
        // beyond its fields.
        HttpStation station
                = new UrlCheckStation(httpRequest.getUrl());

        // Order matters: the start notification follows CallMakeStation, matching the Call that
        // beforeExecute receives. The end notification comes after the input stream station. start
        // is invoked on the head station.
        station.next(new UrlParseStation(httpRequest.getUrl()))
                .next(new OkHttpRequestMakeStation(requestMaker))
                .next(new CallMakeStation(client, skipHttpsClient))
                .next(new ExecuteStartStation(httpRequest.getOriginUrl(), executeListener))
                .next(new OkHttpResponseMakeStation())
                .next(new InputStreamMakeStation())
                .next(new ExecuteEndStation(httpRequest.getOriginUrl(), executeListener));
        OkHttpStationCargo cargo = new OkHttpStationCargo();
        cargo.request = httpRequest;
        cargo.config = httpRequestConfig;
        // Created before the chain runs so every station writes into the same response object that
        // execute returns.
        cargo.response = new RawHttpResponse();
        station.start(cargo);

        return cargo.response;
    }

    /**
     * beforeExecute gets the url with its Call so the receiver can later cancel it. afterExecuted
     * gets the OkHttp response once the chain ends.
     */
    public interface HttpExecuteListener {
        void beforeExecute(String url, Call call);

        void afterExecuted(String url, Response okHttpResponse);
    }

    /**
     * No value is checked. Anything left unset reaches the executor as null.
     */
    public static class Builder {
        private RequestMaker requestMaker;
        private OkHttpClient client;
        private HttpExecuteListener executeListener;
        private HttpRequest httpRequest;
        private HttpRequestConfig httpRequestConfig;
        private OkHttpClient skipHttpsClient;

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }
        public Builder skipHttpsClient(OkHttpClient client){
            this.skipHttpsClient = client;
            return this;
        }

        public Builder requestMaker(RequestMaker requestMaker) {
            this.requestMaker = requestMaker;
            return this;
        }


        public Builder executeListener(HttpExecuteListener executeListener) {
            this.executeListener = executeListener;
            return this;
        }

        public Builder request(HttpRequest request) {
            this.httpRequest = request;
            return this;
        }

        public Builder requestConfig(HttpRequestConfig requestConfig) {
            this.httpRequestConfig = requestConfig;
            return this;
        }

        /**
         * Copies the fields into a new executor, so changing the Builder afterwards does not
         * affect executors already built.
         */
        public OkHttpExecutor build() {
            OkHttpExecutor okHttpExecutor = new OkHttpExecutor();
            okHttpExecutor.client = client;
            okHttpExecutor.skipHttpsClient = skipHttpsClient;
            okHttpExecutor.requestMaker = requestMaker;
            okHttpExecutor.executeListener = executeListener;
            okHttpExecutor.httpRequest = httpRequest;
            okHttpExecutor.httpRequestConfig = httpRequestConfig;
            return okHttpExecutor;
        }
    }
}
