/*
 * Sends requests through the cz.msebera port of Apache HttpClient. The constructor builds one
 * client that is reused for every call. getInputStream passes each request through a fixed chain
 * of stations that build an Apache request, execute it and wrap the response. Requests are
 * registered in a RequestRepository under their tag, which cancel() uses to find and abort them.
 * Cookie management, redirect handling, auth caching, automatic retries and connection state are
 * disabled on the client.
 */
package com.melvenex.canteen.http_client_api23;

import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.RawHttpResponse;
import com.melvenex.canteen.http_client_api23.station.AddEntityToApacheRequestStation;
import com.melvenex.canteen.http_client_api23.station.AddHeaderStation;
import com.melvenex.canteen.http_client_api23.station.ApacheRequestMakeStation;
import com.melvenex.canteen.http_client_api23.station.ApacheResponseMakeStation;
import com.melvenex.canteen.http_client_api23.station.ChangeApacheRequestConfigStation;
import com.melvenex.canteen.http_client_api23.station.CopyFinalRequestHeaderStation;
import com.melvenex.canteen.http_client_api23.station.HttpStationBuilder;
import com.melvenex.canteen.http_client_api23.station.HttpStationCargo;
import com.melvenex.canteen.http_client_api23.station.InputStreamMakeStation;
import com.melvenex.canteen.http_client_api23.station.LoadCargoStation;
import com.melvenex.canteen.http_client_api23.station.RemoveRequestStation;
import com.melvenex.canteen.http_client_api23.station.SaveRequestStation;
import com.melvenex.canteen.http_client_api23.station.UriMakeStation;

import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

public class HttpClientApi23Util extends BaseHttp {

    private CloseableHttpClient client;

    /**
     * Shared by the save and remove stations in getInputStream and by cancel().
     */
    private RequestRepository requestRepository;

    public HttpClientApi23Util() {
        this(null);
    }

    public HttpClientApi23Util(HttpRequestConfig httpRequestConfig) {
        super(httpRequestConfig);//hostnameVerifier由父类构造方法初始化,client创建时要用到
        // Client-wide defaults, in milliseconds: 3 s to connect, 10 s to obtain a pooled
        // connection and 10 s of socket inactivity.
        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectTimeout(3000) //设置连接超时时间
                .setConnectionRequestTimeout(10000)//设置从连接池获取连接的最长等待时间
                .setSocketTimeout(10000)//设置传递数据的超时时间
                .setRedirectsEnabled(false)//关闭重定向
                .setRelativeRedirectsAllowed(false)
                .setCircularRedirectsAllowed(false)
                .setMaxRedirects(10)//设置最大重定向次数
                .build();
        // With disableRedirectHandling, 3xx responses come back as they are instead of being
        // followed.
        client = HttpClientBuilder.create()
                .setConnectionManager(new CustomConnectionManager(hostnameVerifier))//使用自定义的连接管理器,传入hostnameVerifier
                .setDefaultRequestConfig(requestConfig)
                .disableCookieManagement()
                .disableRedirectHandling()
                .disableAuthCaching()
                .disableAutomaticRetries()
                .disableConnectionState()
                .build();
        requestRepository=new RequestRepository();
    }

    @Override
    public RawHttpResponse getInputStream(HttpRequest request, HttpRequestConfig needFinalHttpRequestConfig) {
        // Both repository stations receive the same requestRepository that cancel() reads. The
        // value returned is the response field of the new HttpStationCargo handed to start().
        return HttpStationBuilder.create()
                .add(new LoadCargoStation(request,needFinalHttpRequestConfig))
                .add(new ApacheRequestMakeStation())
                .add(new SaveRequestStation(requestRepository))
                .add(new ChangeApacheRequestConfigStation())
                .add(new AddHeaderStation())
                .add(new UriMakeStation())
                .add(new AddEntityToApacheRequestStation(getMimeDetector()))
                .add(new ApacheResponseMakeStation(client))
                .add(new InputStreamMakeStation())
                .add(new CopyFinalRequestHeaderStation())
                .add(new RemoveRequestStation(requestRepository))
                .build().start(new HttpStationCargo()).response;
    }

    @Override
    public void cancel(String requestTag) {
        // removeRequest looks the request up and also unregisters it, so a second cancel with the
        // same tag does nothing. null covers unknown tags and requests already garbage-collected.
        HttpRequestBase httpRequestBase = requestRepository.removeRequest(requestTag);
        if (httpRequestBase!=null){
            // Exceptions from abort are swallowed, so cancel never throws from this step.
            if (!httpRequestBase.isAborted()){
                try {
                    httpRequestBase.abort();
                } catch (Exception e) {
                }
            }
        }
    }

}
