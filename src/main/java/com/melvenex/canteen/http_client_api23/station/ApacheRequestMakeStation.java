/*
 * Creates the empty Apache request object that matches the HttpRequest's method and stores it in
 * the cargo, where later stations fill in the URI, headers, body and config. Any method other than
 * POST, GET, PUT or DELETE yields no request, records an error on the response and returns false.
 */
package com.melvenex.canteen.http_client_api23.station;

import com.melvenex.canteen.http.HttpMethod;

import cz.msebera.android.httpclient.client.methods.HttpDelete;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpPut;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;

public class ApacheRequestMakeStation extends HttpStation {
    @Override
    public boolean doStationWork(HttpStationCargo cargo) {
        cargo.apacheRequest = getApacheRequest(cargo.request.getMethod());
        if (cargo.apacheRequest == null) {
            cargo.response.error("Cannot Create Apache Http Request!");
            // Returning false stops start from calling the next station, so stations that
            // dereference cargo.apacheRequest never see null.
            return false;
        }
        return true;
    }

    private HttpRequestBase getApacheRequest(HttpMethod method) {
        HttpRequestBase request;
        switch (method) {
            case POST:
                request = new HttpPost();
                break;
            case GET:
                request = new HttpGet();
                break;
            case PUT:
                request = new HttpPut();
                break;
            case DELETE:
                request = new HttpDelete();
                break;
            default:
                // A method with no case here leads to null, which doStationWork turns into the
                // error above.
                request = null;
        }
        return request;
    }
}
