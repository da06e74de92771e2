/*
 * Sends one HTTP request through HttpURLConnection by chaining stations that each do one step on a
 * shared cargo. The steps run in this order: build the URL, open and register the connection, set
 * headers, method and timeouts, and write the body. Then it reads the code, stream and headers and
 * unregisters the connection. Any station that returns false stops the chain, and the cargo's
 * response is returned as it stands. The repository shared with the save and remove stations lets
 * cancel find an in-flight connection by its origin URL.
 */
package com.melvenex.canteen.http_url_connection;

import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.RawHttpResponse;
import com.melvenex.canteen.http_url_connection.station.AddCustomerContentTypeHeader;
import com.melvenex.canteen.http_url_connection.station.AddHeaderStation;
import com.melvenex.canteen.http_url_connection.station.ConnectionMakeStation;
import com.melvenex.canteen.http_url_connection.station.CopyFinalRequestHeaderStation;
import com.melvenex.canteen.http_url_connection.station.CopyResponseHeaderStation;
import com.melvenex.canteen.http_url_connection.station.HttpCodeMakeStation;
import com.melvenex.canteen.http_url_connection.station.HttpStationBuilder;
import com.melvenex.canteen.http_url_connection.station.HttpStationCargo;
import com.melvenex.canteen.http_url_connection.station.InputStreamMakeStation;
import com.melvenex.canteen.http_url_connection.station.LoadCargoStation;
import com.melvenex.canteen.http_url_connection.station.RemoveRequestStation;
import com.melvenex.canteen.http_url_connection.station.SaveRequestStation;
import com.melvenex.canteen.http_url_connection.station.SetRequestMethodStation;
import com.melvenex.canteen.http_url_connection.station.SetTimeoutStation;
import com.melvenex.canteen.http_url_connection.station.UrlMakeStation;
import com.melvenex.canteen.http_url_connection.station.WriteRequestBodyStation;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HttpUrlConnectionUtil extends BaseHttp {
    private ConnectionRepository connectionRepository;

    public HttpUrlConnectionUtil( ) {
        this(null);
    }

    /**
     * These settings are JVM-wide: they affect every HttpURLConnection and HttpsURLConnection in
     * the process, not just this instance.
     */
    public HttpUrlConnectionUtil(HttpRequestConfig requestConfig) {
        super(requestConfig);
        System.setProperty("http.strictPostRedirect", String.valueOf(false));
        // With automatic redirects off for both connection classes, a 3xx response comes back to
        // the caller as is instead of being followed.
        HttpURLConnection.setFollowRedirects(false);
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        HttpsURLConnection.setFollowRedirects(false);
        connectionRepository = new ConnectionRepository();
    }

    @Override
    public RawHttpResponse getInputStream(HttpRequest request, HttpRequestConfig requestConfig) {
        // Order matters here. The URL must exist before the connection opens. The Content-Type
        // station must set the boundary before the body station reads it. The body must be written
        // before HttpCodeMakeStation reads the status code. If URL or connection creation fails,
        // the chain stops before SaveRequestStation, so nothing is registered.
        HttpStationCargo cargo = HttpStationBuilder.create()
                .add(new LoadCargoStation(request, requestConfig))
                .add(new UrlMakeStation())
                .add(new ConnectionMakeStation())
                .add(new SaveRequestStation(connectionRepository))
                .add(new AddHeaderStation())
                .add(new SetRequestMethodStation())
                .add(new SetTimeoutStation())
                .add(new AddCustomerContentTypeHeader())
                .add(new CopyFinalRequestHeaderStation())
                .add(new WriteRequestBodyStation(getMimeDetector()))
                .add(new HttpCodeMakeStation())
                .add(new InputStreamMakeStation())
                .add(new CopyResponseHeaderStation())
                .add(new RemoveRequestStation(connectionRepository))
                .build()
                .start(new HttpStationCargo());
        // After an early stop, the response holds the error message recorded by the failing
        // station.
        return cargo.response;
    }

    @Override
    public void cancel(String originUrl) {
        // Removing the entry means a later cancel for the same URL does nothing; any exception
        // from disconnect is swallowed, so cancel never throws for it.
        HttpURLConnection connection = connectionRepository.remove(originUrl);
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
            }
        }
    }
}
