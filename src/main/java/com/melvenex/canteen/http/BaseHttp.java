/*
 * Abstract HTTP client that sends every URL, parameter and request overload through one
 * getResponse path, running each call through a freshly built interceptor chain with the global
 * config merged with any per-call config. State set on the instance (global config, cookie
 * manager, IP-to-host repository, global header and param interceptor, auth handler and base URL)
 * is shared by every chain built afterwards, so setters affect later requests only. Caller-added
 * interceptors are placed ahead of the fixed ones, and the list ends with a RawResponseInterceptor
 * that hands back to this object as the RawResponseMaker a subclass supplies. Results come back as
 * bytes and are copied into the requested response type, converted, and logged.
 */
package com.melvenex.canteen.http;

import android.text.TextUtils;

import com.melvenex.canteen.dns.BaseDnsTool;
import com.melvenex.canteen.dns.SystemDnsTool;
import com.melvenex.canteen.http.interceptor.AuthInterceptor;
import com.melvenex.canteen.http.interceptor.BaseHttpExecutor;
import com.melvenex.canteen.http.interceptor.CookieHeaderInterceptor;
import com.melvenex.canteen.http.interceptor.CookieResponseInterceptor;
import com.melvenex.canteen.http.interceptor.GlobalRequestMergeInterceptor;
import com.melvenex.canteen.http.interceptor.HostToIpInterceptor;
import com.melvenex.canteen.http.interceptor.Interceptor;
import com.melvenex.canteen.http.interceptor.RawResponseInterceptor;
import com.melvenex.canteen.http.interceptor.RedirectResponseInterceptor;
import com.melvenex.canteen.http.interceptor.RequestLogInterceptor;
import com.melvenex.canteen.http.interceptor.UrlCheckInterceptor;
import com.melvenex.canteen.http.interceptor.UrlProduceInterceptor;
import com.melvenex.canteen.http.log.HttpLogger;
import com.melvenex.canteen.http.log.LogFormat;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.request.params.Param;
import com.melvenex.canteen.http.response.BitmapResponse;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.canteen.http.response.HttpResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.util.ArraysUtil;
import com.melvenex.canteen.http.util.ResponseCopyUtil;
import com.melvenex.canteen.log.Logger;
import com.melvenex.canteen.log.singleton.Logs;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class BaseHttp implements Http, RawResponseMaker {

    /**
     * These defaults are written into globalConfig by the constructor and can be overridden per
     * instance through mergeConfig or per call through a request config.
     */
    public static final long TIMEOUT = 10000;
    public static final long CONNECT_TIMEOUT = 3000;
    public static final long DNS_TIMEOUT = 3000;
    private static final boolean FOLLOW_REDIRECT = true;
    /**
     * Caller-added interceptors are copied to the front of each new chain, so they come before the
     * fixed ones.
     */
    private final List<Interceptor> interceptors = new ArrayList<>();
    /**
     * One instance is reused by every chain, so headers and params added through addHeader or
     * addParam persist across all later requests.
     */
    private final GlobalRequestMergeInterceptor globalRequestMergeInterceptor;
    /**
     * Shared by every chain through HostToIpInterceptor, so mappings recorded during one request
     * are visible to the next.
     */
    private final IpHostRepository ipHostRepository;
    /**
     * Never null. setBaseUrl turns null into the empty string, and it starts out empty.
     */
    private String baseUrl = "";
    private AuthHandler authHandler;
    /**
     * Both cookie interceptors get this same manager, so cookies stored from a response are sent
     * on later requests. setCookieStore replaces it only for chains built afterwards.
     */
    private CookieManager cookieManager;
    private HttpRequestConfig globalConfig;

    /**
     * The defaults are built first and the caller's config is merged over them, so any value the
     * caller sets wins. The no-arg constructor passes null here.
     */
    public BaseHttp(HttpRequestConfig config) {
        globalConfig = HttpRequestConfig.create()
                .connectTimeout(CONNECT_TIMEOUT)
                .timeout(TIMEOUT)
                .dnsTimeout(DNS_TIMEOUT)
                .log(true)
                .printContent(true)
                .logFormat(LogFormat.JSON)
                .maxResponseLength(200)
                .followRedirect(FOLLOW_REDIRECT)
                .useIp(false)
                .skipHttps(false)
                .sensitiveHeader("Authorization")
                .sensitiveParam("password").sensitiveParam("token")
                .sensitiveResponse("jwtToken")
                .dnsTool(new SystemDnsTool())
                .databaseLog(false)
                .build();

        mergeConfig(config);
        globalRequestMergeInterceptor = new GlobalRequestMergeInterceptor();
        ipHostRepository = new IpHostRepository();
        cookieManager = new CookieManager();
        // Responses are written through HttpLogger.getInstance(), which starts with Logs.get().
        // setLogger replaces that logger on the same shared HttpLogger.
        HttpLogger.getInstance().setLogger(Logs.get());
    }

    public BaseHttp() {
        this(null);
    }

    @Override
    public ByteArrayResponse getBytes(String url) {
        return getBytes(url, null);
    }

    @Override
    public ByteArrayResponse getBytes(String url, HttpRequestConfig config) {
        // The URL overloads build a GET request and pass the per-call config along. A null config
        // merges nothing extra onto globalConfig in getResponse.
        return getBytes(HttpRequest.create()
                .url(url)
                .httpMethod(HttpMethod.GET)
                .build(), config);
    }

    @Override
    public ByteArrayResponse getBytes(HttpRequest httpRequest) {
        return getBytes(httpRequest, null);
    }

    @Override
    public ByteArrayResponse getBytes(HttpRequest httpRequest, HttpRequestConfig config) {
        return (ByteArrayResponse) getResponse(httpRequest, config, new ByteArrayResponse());
    }

    @Override
    public BitmapResponse getBitmap(String url) {
        return getBitmap(url, null);
    }

    @Override
    public BitmapResponse getBitmap(String url, HttpRequestConfig config) {
        return getBitmap(HttpRequest.create()
                .url(url)
                .httpMethod(HttpMethod.GET)
                .build(), config);
    }

    @Override
    public BitmapResponse getBitmap(HttpRequest httpRequest) {
        return getBitmap(httpRequest, null);
    }

    @Override
    public BitmapResponse getBitmap(HttpRequest httpRequest, HttpRequestConfig config) {
        return (BitmapResponse) getResponse(httpRequest, config, new BitmapResponse());
    }

    @Override
    public StringResponse get(String url) {
        // The builder sets no method here. get(HttpRequest) sets GET afterwards.
        return get(new HttpRequest.Builder().url(url).build());
    }

    @Override
    public StringResponse get(String url, String... params) {
        return get(url, ArraysUtil.toMap(params));
    }

    @Override
    public StringResponse get(String url, Map<String, String> paramsMap) {
        return get(new HttpRequest.Builder()
                .url(url)
                .params(paramsMap)
                .build());
    }

    @Override
    public StringResponse get(HttpRequest request) {
        // The method is forced to GET on a rebuilt copy, overriding whatever method the incoming
        // request carried.
        return request(request.newBuilder().httpMethod(HttpMethod.GET)
                .build());
    }

    @Override
    public StringResponse post(String url) {
        return post(new HttpRequest.Builder().url(url).build());
    }

    @Override
    public StringResponse post(String url, String... params) {
        return post(url, ArraysUtil.toMap(params));
    }

    @Override
    public StringResponse post(String url, Map<String, String> paramsMap) {
        return post(new HttpRequest.Builder()
                .url(url)
                .params(paramsMap)
                .build());
    }

    @Override
    public StringResponse post(HttpRequest request) {
        // As with get, any method already on the request is replaced, here by POST.
        return request(request.newBuilder().httpMethod(HttpMethod.POST)
                .build());
    }

    @Override
    public StringResponse request(HttpRequest httpRequest) {
        return request(httpRequest, null);
    }

    @Override
    public StringResponse request(HttpRequest request, HttpRequestConfig config) {
        // The cast holds because getResponse returns the same object it was given.
        return (StringResponse) getResponse(request, config, new StringResponse());
    }

    /**
     * Runs a new chain on the merged config and takes the raw ByteArrayResponse. It copies that
     * response's fields into the caller's typed response, lets read convert the bytes, then logs
     * using finalConfig, the config the chain ended with.
     */
    protected <K> HttpResponse<K> getResponse(HttpRequest request, HttpRequestConfig config, HttpResponse<K> httpResponse) {
        ByteArrayResponse response = new BaseHttpExecutor(createInterceptors())
                .execute(request, globalConfig.merge(config));
        ResponseCopyUtil.copyFromArrayResponse(response, httpResponse);
        httpResponse.read(response.response);
        HttpLogger.getInstance().write(httpResponse, response.finalConfig);
        return httpResponse;
    }

    /**
     * A new list per request means changes to baseUrl, authHandler or cookieManager take effect on
     * the next call. Adding or removing interceptors does not touch a chain that is already
     * running.
     */
    private List<Interceptor> createInterceptors() {
        List<Interceptor> list = new ArrayList<>(interceptors);
        list.add(new UrlCheckInterceptor(baseUrl));
        list.add(new UrlProduceInterceptor());
        list.add(new HostToIpInterceptor(ipHostRepository));
        list.add(new CookieHeaderInterceptor(cookieManager));
        list.add(new CookieResponseInterceptor(cookieManager));
        // Before the global merge, so a retry after re-authentication picks up the new headers.
        list.add(new AuthInterceptor(authHandler));
        list.add(globalRequestMergeInterceptor);
        list.add(new RequestLogInterceptor());
        list.add(new RedirectResponseInterceptor());
        // Passing this lets the chain's last step produce the raw response through the subclass's
        // RawResponseMaker implementation.
        list.add(new RawResponseInterceptor(this));
        return list;
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        // Trimming keeps stray whitespace out of URL checks, and null becomes "" so
        // UrlCheckInterceptor never receives null from here.
        if (this.baseUrl != null) {
            this.baseUrl = this.baseUrl.trim();
        } else {
            this.baseUrl = "";
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setLogger(Logger logger) {
        HttpLogger.getInstance().setLogger(logger);
    }

    @Override
    public void onNetworkConnect() {
        Logs.get().w("network changed");
    }

    @Deprecated
    public void skipHostnameVerify(String hostname, boolean skip) {
    }

    @Deprecated
    public void skipPathVerify(String path, boolean skip) {
    }

    public void setSkipHostVerify(boolean skip) {
        mergeConfig(HttpRequestConfig.create().skipHttps(skip).build());
    }

    public void setProxy(Proxy proxy) {
    }

    /**
     * The address is merged only when ip is non-empty and port is positive, and credentials only
     * when both are non-empty. For example, setProxy("", 8080, "u", "p") merges the credentials
     * alone.
     */
    public void setProxy(String ip, int port, String userName, String passWord) {
        if (!TextUtils.isEmpty(ip) && port > 0) {
            mergeConfig(HttpRequestConfig.create().proxyAddress(ip).proxyPort(port).build());
        }

        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord)) {
            mergeConfig(HttpRequestConfig.create().proxyUserName(userName).proxyPassWord(passWord).build());
        }
    }

    public void removeProxy() {
        mergeConfig(HttpRequestConfig.create().proxyAddress("").proxyPort(0).build());
    }

    /**
     * Global
     */
    public void mergeConfig(HttpRequestConfig config) {
        // Every global change funnels through here, so onConfigChanged runs after each one,
        // including the merge done in the constructor.
        globalConfig = globalConfig.merge(config);
        onConfigChanged();
    }

    protected void onConfigChanged() {
    }

    public HttpRequestConfig getGlobalConfig() {
        return globalConfig;
    }

    public void setDnsTool(BaseDnsTool dnsTool) {
        // A null tool is rejected with an exception rather than merged.
        if (dnsTool == null) {
            throw new IllegalArgumentException("Must have a dns tool!");
        }
        mergeConfig(HttpRequestConfig.create().dnsTool(dnsTool).build());
    }

    public void setDnsTimeout(int timeout) {
        // Zero or negative timeouts are silently ignored.
        if (timeout > 0) {
            mergeConfig(HttpRequestConfig.create().dnsTimeout(timeout).build());
        }
    }

    public void setCookieStore(CookieStore cookieStore) {
        // A null store is ignored. Otherwise the new manager accepts all cookies, and cookies held
        // by the previous manager are not carried over.
        if (cookieStore != null) {
            cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
        }
    }

    public void setAuthHandler(AuthHandler authHandler) {
        this.authHandler = authHandler;
    }

    public void addHeader(String key, String value) {
        // Stored on the shared merge interceptor, so the header applies to every later request
        // made through this instance.
        globalRequestMergeInterceptor.addHeader(key, value);
    }

    public void removeHeader(String key) {
        globalRequestMergeInterceptor.removeHeader(key);
    }

    public Map<String, String> getHeaders() {
        return globalRequestMergeInterceptor.getHeaders();
    }

    public void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    public void removeInterceptor(Interceptor interceptor) {
        interceptors.remove(interceptor);
    }

    public List<Interceptor> getInterceptors() {
        // A read-only view that still reflects later addInterceptor and removeInterceptor calls.
        return Collections.unmodifiableList(interceptors);
    }

    public void addParam(String key, String value) {
        globalRequestMergeInterceptor.addParam(key, value);
    }

    public void removeParam(String key) {
        globalRequestMergeInterceptor.removeParam(key);
    }

    public Map<String, Param> getParams() {
        return globalRequestMergeInterceptor.getParams();
    }
}
