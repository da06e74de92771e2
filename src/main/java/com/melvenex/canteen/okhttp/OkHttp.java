/*
 * HTTP backend on OkHttp that keeps two clients: a regular one and a copy built with TrustAll and
 * the accept-any-host verifier. For each request it picks a request maker from the request's body,
 * method and parts, and passes both clients to a new OkHttpExecutor. Each execution reports its
 * Call through beforeExecute, keyed by url, so cancel(url) can find it; afterExecuted drops the
 * entry. Every rebuild of the regular client (timeouts, proxy, setClient) regenerates the second
 * client from it, so both share settings. Proxy updates run on a background thread under the
 * instance lock, which setProxy, resetTimeOut and setClient also hold.
 */
package com.melvenex.canteen.okhttp;

import android.text.TextUtils;

import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.RawHttpResponse;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.okhttp.request_maker.BodyRequestMaker;
import com.melvenex.canteen.okhttp.request_maker.GetRequestMaker;
import com.melvenex.canteen.okhttp.request_maker.PostFormRequestMaker;
import com.melvenex.canteen.okhttp.request_maker.PostMultipartRequestMaker;
import com.melvenex.canteen.okhttp.request_maker.RequestMaker;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

public class OkHttp extends BaseHttp implements OkHttpExecutor.HttpExecuteListener {
    /**
     * Volatile so getInputStream sees the latest rebuilt client without locking, while writers
     * rebuild under the instance lock.
     */
    private volatile OkHttpClient client;
    private volatile OkHttpClient skipHttpsClient;
    /**
     * One entry per url. A second concurrent request to the same url overwrites the first entry,
     * so cancel(url) reaches only the newest Call. The first request's afterExecuted then removes
     * the newer entry.
     */
    private final Map<String, Call> requestUrlMap = new ConcurrentHashMap<>();

    public OkHttp(HttpRequestConfig globalConfig) {
        super(globalConfig);
        Dispatcher dispatcher = new Dispatcher();
        // Allows up to 128 requests in flight in total and per host, instead of the Dispatcher
        // defaults.
        dispatcher.setMaxRequestsPerHost(128);
        dispatcher.setMaxRequests(128);
        List<Protocol> protocols = new ArrayList<>();
        // Offering only HTTP/1.1 means HTTP/2 is never negotiated.
        protocols.add(Protocol.HTTP_1_1);
        // Keeps at most 128 idle connections, each evicted after 300 idle seconds.
        ConnectionPool connectionPool = new ConnectionPool(128, 300L, TimeUnit.SECONDS);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .protocols(protocols)
                .connectionPool(connectionPool)
                .connectTimeout(getGlobalConfig().getConnectTimeout(),TimeUnit.MILLISECONDS)
                .readTimeout(getGlobalConfig().getTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(getGlobalConfig().getTimeout(), TimeUnit.MILLISECONDS)
                .followRedirects(getGlobalConfig().isFollowRedirect())
                .followSslRedirects(getGlobalConfig().isFollowRedirect())
                .retryOnConnectionFailure(false)
                .addNetworkInterceptor(new ForceOriginMethodInterceptor())
                .hostnameVerifier(OkHostnameVerifier.INSTANCE)
                .dns(new OkHttpDnsTool(this))
                .cache(null);
        client = builder.build();
        // Derived after the regular client is built, so it inherits every setting above.
        skipHttpsClient = createSkipHttpsClient(client);
        // Runs asynchronously, so just after construction the client may not yet carry the
        // configured proxy.
        resetProxy();

    }


    public OkHttp() {
        this(null);
    }

    @Override
    public RawHttpResponse getInputStream(HttpRequest request, HttpRequestConfig config) {
        return new OkHttpExecutor.Builder()
                .request(request)
                .requestConfig(config)
                .client(client)
                .skipHttpsClient(skipHttpsClient)
                .requestMaker(getRequestMaker(request))
                .executeListener(this)
                .build()
                .execute();

    }


    @Override
    public void cancel(String url) {
        Call call = requestUrlMap.remove(url);
        if(call != null){
            cancelCall(call);
        }
    }
    private void cancelCall(Call call){
        if(!call.isCanceled()){
            call.cancel();
        }
    }
    @Override
    public void beforeExecute(String url, Call call) {
        requestUrlMap.put(url,call);
    }

    @Override
    public void afterExecuted(String url, Response okHttpResponse) {
        removeFromMap(url);
    }

    private void removeFromMap(String url){
        requestUrlMap.remove(url);
    }


    @Override
    public void onNetworkConnect() {
        super.onNetworkConnect();
        if (client != null) {
            client.connectionPool().evictAll();
        }
    }

    @Override
    protected void onConfigChanged() {
        super.onConfigChanged();
        resetTimeOut();
        resetProxy();
    }

    @Override
    public synchronized void setProxy(Proxy httpProxy) {
        super.setProxy(httpProxy);
        OkHttpClient.Builder builder = client.newBuilder();
        builder.proxy(httpProxy);
        client = builder.build();
        skipHttpsClient = createSkipHttpsClient(client);
    }

    /**
     * Compares each current timeout with the config and overrides only those that differ; a null
     * config value keeps the client's value. For example, with config timeout 15000, read 10000
     * and write 15000, only the read timeout changes. The client is rebuilt even when nothing
     * differs.
     */
    private synchronized void resetTimeOut(){
        if (client != null && getGlobalConfig() != null) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (builder != null) {
                int timeOut = client.connectTimeoutMillis();
                if (getGlobalConfig().getConnectTimeout() != null && timeOut != getGlobalConfig().getConnectTimeout()) {
                    builder.connectTimeout(getGlobalConfig().getConnectTimeout(), TimeUnit.MILLISECONDS);
                }
                timeOut = client.writeTimeoutMillis();
                int readTimeOut = client.readTimeoutMillis();
                if (getGlobalConfig().getTimeout() != null) {
                    if (timeOut != getGlobalConfig().getTimeout()) {
                        builder.writeTimeout(getGlobalConfig().getTimeout(), TimeUnit.MILLISECONDS);
                    }
                    if (readTimeOut != getGlobalConfig().getTimeout()) {
                        builder.readTimeout(getGlobalConfig().getTimeout(), TimeUnit.MILLISECONDS);
                    }
                }
                client = builder.build();
                skipHttpsClient = createSkipHttpsClient(client);
            }
        }
    }
    /**
     * Makes the client's proxy match the config. An empty address or a port of 0 or less removes
     * any proxy. If no proxy is set yet, an HTTP proxy is added. An existing proxy is replaced
     * only when its host name or port differs, so port 8080 against configured 8888 triggers a
     * rebuild.
     */
    private void resetProxy(){
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                // Taking the instance lock keeps this rebuild from interleaving with setProxy,
                // resetTimeOut or setClient, so none of their results is lost.
                synchronized (OkHttp.this) {
                    try {
                        if (client != null && getGlobalConfig() != null) {
                            if (TextUtils.isEmpty(getGlobalConfig().getProxyAddress()) || getGlobalConfig().getProxyPort() <= 0) {
                                Proxy proxy = client.proxy();
                                if (proxy != null) {
                                    OkHttpClient.Builder builder = client.newBuilder();
                                    if (builder != null) {
                                        builder.proxy(null);
                                        client = builder.build();
                                    }
                                }
                            } else {
                                Proxy proxy = client.proxy();
                                if (proxy == null) {
                                    // 如果当前没有代理直接添加代理
                                    OkHttpClient.Builder builder = client.newBuilder();
                                    if (builder != null) {
                                        builder.proxy(new Proxy(Proxy.Type.HTTP,new InetSocketAddress(getGlobalConfig().getProxyAddress(), getGlobalConfig().getProxyPort())));
                                        client = builder.build();
                                    }
                                } else {
                                    // 如果之前已经有代理，需要更新相应的代理信息
                                    if (proxy.address() != null && proxy.address() instanceof InetSocketAddress) {
                                        InetSocketAddress socketAddress = (InetSocketAddress) proxy.address();
                                        String host = socketAddress.getHostName() + "";
                                        int port = socketAddress.getPort();
                                        if (!getGlobalConfig().getProxyAddress().equals(host) || getGlobalConfig().getProxyPort() != port) {
                                            OkHttpClient.Builder builder = client.newBuilder();
                                            if (builder != null) {
                                                builder.proxy(new Proxy(Proxy.Type.HTTP,new InetSocketAddress(getGlobalConfig().getProxyAddress(), getGlobalConfig().getProxyPort())));
                                                client = builder.build();
                                            }
                                        }
                                    }
                                }
                            }
                            // Regenerated even when the regular client was not replaced.
                            skipHttpsClient = createSkipHttpsClient(client);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logs.get().e("配置网络代理错误：" + e.getMessage());
                    }
                }
            }
        });
    }
    public OkHttpClient getClient() {
        return client;
    }
    public OkHttpClient getSkipHttpsClient(){
        return skipHttpsClient;
    }
    /**
     * Replaces the regular client wholesale. The second client is re-derived so both match.
     */
    public synchronized void setClient(OkHttpClient client){
        this.client = client;
        this.skipHttpsClient = createSkipHttpsClient(this.client);
    }
    /**
     * Copies the given client with TrustAll as its only trust manager and the accept-any-host
     * verifier. If SSLContext setup throws either checked exception, the input client itself is
     * returned, so both fields then point at the same client.
     */
    private OkHttpClient createSkipHttpsClient(OkHttpClient client) {
        try {
            X509TrustManager trustAll = new TrustAll();
            X509TrustManager[] trustAllArrays = new X509TrustManager[]{trustAll};
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllArrays, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            HostnameVerifier hostnameVerifier = AllowAllHostnameVerifier.INSTANCE;
            OkHttpClient skipHttpsClient = client.newBuilder()
                    .hostnameVerifier(hostnameVerifier)
                    .sslSocketFactory(sslSocketFactory, trustAllArrays[0]).build();
            return skipHttpsClient;
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }catch (KeyManagementException e){
            e.printStackTrace();
        }
        return client;
    }

    private RequestMaker getRequestMaker(HttpRequest httpRequest) {
        // Any request with a body uses BodyRequestMaker, whatever its method.
        if (httpRequest.getBody() != null) {
            return new BodyRequestMaker();
        }
        return getNonBodyRequestMaker(httpRequest);
    }

    private RequestMaker getNonBodyRequestMaker(HttpRequest httpRequest) {
        RequestMaker r = null;
        // POST and PUT go to the form or multipart makers; GET, HEAD and DELETE share
        // GetRequestMaker. Any other method yields null, which is passed on to the executor as is.
        switch (httpRequest.getMethod()) {
            case POST:
            case PUT:
                r = getPostRequestMaker(httpRequest);
                break;
            case GET:
            case HEAD:
            case DELETE:
                r = new GetRequestMaker();
                break;
            default:
                break;
        }
        return r;
    }

    private RequestMaker getPostRequestMaker(HttpRequest request) {
        RequestMaker requestMaker;
        // Multipart only when parts exist and are non-empty; null or empty parts fall back to form
        // encoding.
        if (request.getParts() != null && request.getParts().size() > 0) {
            requestMaker = new PostMultipartRequestMaker();
        } else {
            requestMaker = new PostFormRequestMaker();
        }
        return requestMaker;
    }
}
