/*
 * Records timing and size data for each OkHttp call into AlsarexCallChain.mMapDate. FACTORY gives
 * every call a sequential id and, unless the request path appears in the ignore string stored
 * under "igrP", puts a new TransactionState in the map under that id. The listener built for the
 * call looks that entry up again in each event callback and writes wall-clock timestamps, byte
 * counts and response details into it. When no entry exists, because the path was ignored or
 * registConfig cleared the map, the callbacks only log. callEnd and callFailed end a call and
 * clear the collected IP string. Nothing here removes entries from the map.
 */
package com.jaltenor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaltenor.modle.TransactionState;
import com.tencent.mmkv.MMKV;
import com.alsarex.logutils.YLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求事件
 */
public class HttpEventListener extends EventListener {
    private static final String TAG = "HttpEventListener";
    private static MMKV mKV;

    private static final String CALLEND = "callEnd";
    private static final String CALLFAILED = "callFailed";
    /**
     * create is called once for every Call made through a client built with this factory. The
     * factory is static, so ids are shared across all such clients.
     */
    public static final Factory FACTORY = new Factory() {
        // Ids start at 1 and, being taken with getAndIncrement, never repeat within the process.
        final AtomicLong nextCallId = new AtomicLong(1L);

        @Override
        public EventListener create(Call call) {
            long callId = nextCallId.getAndIncrement();
            // This store is opened lazily with the same ID, mode and key as AlsarexCallChain.mKV, so
            // both read the same data. MMKV.initialize must already have run, which
            // AlsarexCallChain.init does.
            if (mKV == null){
                mKV = MMKV.mmkvWithID(AlsarexCallChain.mmapID, MMKV.MULTI_PROCESS_MODE, AlsarexCallChain.cryptKey);
            }
            // The default "-" applies when nothing is stored. Encoded paths start with "/", so "-"
            // never contains one, and every call is tracked.
            String igrP = mKV.decodeString("igrP","-");
            YLog.i(TAG, "create:  igrP   : "+igrP);
            YLog.i(TAG, "create:  request: "+call.request().url().encodedPath());
            // Substring test: with "/login/logout" stored, "/login", "/logout" and "/log" are all
            // skipped, while "/api/user" gets an entry.
            if (igrP!=null && !igrP.contains(call.request().url().encodedPath())) {
                TransactionState mTransactionState = new TransactionState();
                mTransactionState.setCallId(callId);
                AlsarexCallChain.mMapDate.put(callId, mTransactionState);
            }
            // Only the id and start time are kept; the url argument is not stored by the
            // constructor.
            return new HttpEventListener(callId, call.request().url(), System.nanoTime());
        }
    };

    /**
     * Shared by all dnsEnd callbacks of this call. If more than one lookup happens, e.g. after a
     * redirect to another host, the addresses of each lookup are appended.
     */
    private StringBuilder mIP = new StringBuilder("");
    private final long callStartNanos;

    private long callId;


    public HttpEventListener(long callId, HttpUrl url, long callStartNanos) {
        this.callId = callId;
        this.callStartNanos = callStartNanos;
    }

    /**
     * Logs the event name with the current wall-clock time in milliseconds. It clears mIP only on
     * the two final events.
     */
    private void recordEventLog(String eventName) {
        //当前时间戳
        long elapsedRealtimeNanos = System.currentTimeMillis();
        YLog.i(TAG, "recordEventLog: 执行顺序：" + elapsedRealtimeNanos + " callId：" + callId + "-----" + eventName);
        if (eventName.equalsIgnoreCase(CALLEND) || eventName.equalsIgnoreCase(CALLFAILED)) {
            //一次请求最后个方法执行,清空IP记录
            mIP.delete(0, mIP.length());
            YLog.i(TAG, "数据容器size: " + AlsarexCallChain.mMapDate.size());
        }
    }

    @Override
    public void callStart(@NonNull Call call) {
        super.callStart(call);
        // Each callback fetches the entry again rather than caching it, so once registConfig
        // clears the map, later events for this call are dropped.
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            date.setCallStart(System.currentTimeMillis());
            // topPrivateDomain is null for hosts such as an IP address, so the stored domain can
            // be null.
            date.setTopPrivateDomain(call.request().url().topPrivateDomain());
            date.setEncodedPath(call.request().url().encodedPath());
            date.setHost(call.request().url().host());
            date.setScheme(call.request().url().scheme());
            // This is the URL's port, or the scheme's default; connectEnd overwrites it with the
            // port actually connected to.
            date.setPort(call.request().url().port());
        }
        recordEventLog("callStart");
    }

    @Override
    public void dnsStart(@NonNull Call call, @NonNull String domainName) {
        super.dnsStart(call, domainName);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            long currentTimeMillis = System.currentTimeMillis();
            date.setHost(domainName);
            date.setDnsStart(currentTimeMillis);
        }
        recordEventLog("dnsStart");
    }

    @Override
    public void dnsEnd(@NonNull Call call, @NonNull String domainName, @NonNull List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            date.setDnsEnd(System.currentTimeMillis());
            for (int i = 0; i < inetAddressList.size(); i++) {
                //多条线路都打印
                mIP.append("/").append(inetAddressList.get(i).getHostAddress());
            }
            date.setIp(mIP.toString());
        }
        recordEventLog("dnsEnd");
    }

    @Override
    public void connectStart(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            // When a route fails and OkHttp tries another, this fires again and keeps only the
            // last attempt's time.
            date.setConnectStart(System.currentTimeMillis());
        }
        recordEventLog("connectStart");
    }

    @Override
    public void secureConnectStart(@NonNull Call call) {
        super.secureConnectStart(call);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        // Fires only for TLS connections, so plain HTTP calls leave both secure-connect times
        // unset.
        if (date!=null){
            date.setSecureConnectStart(System.currentTimeMillis());
        }
        recordEventLog("secureConnectStart");
    }

    @Override
    public void secureConnectEnd(@NonNull Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            date.setSecureConnectEnd(System.currentTimeMillis());
        }
        recordEventLog("secureConnectEnd");
    }

    @Override
    public void connectEnd(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            // A null protocol leaves any earlier value unchanged; responseHeadersEnd sets it again
            // later.
            if (protocol != null) {
                date.setProtocol(protocol.toString());
            }
            date.setPort(inetSocketAddress.getPort());
            date.setConnectEnd(System.currentTimeMillis());
        }
        recordEventLog("connectEnd");
    }

    @Override
    public void connectFailed(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy,
                              @Nullable Protocol protocol, @NonNull IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            // OkHttp may still succeed on another route, so a call can end with this message set;
            // callFailed overwrites it if the call fails.
            date.setException(ioe.getLocalizedMessage());
        }
        recordEventLog("connectFailed");
    }

    @Override
    public void connectionAcquired(@NonNull Call call, @NonNull Connection connection) {
        super.connectionAcquired(call, connection);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            // With a pooled connection, the DNS and connect events don't fire, so only this
            // timestamp is set for that stage.
            date.setConnectionAcquired(System.currentTimeMillis());
        }
        recordEventLog("connectionAcquired");
    }

    @Override
    public void connectionReleased(@NonNull Call call, @NonNull Connection connection) {
        super.connectionReleased(call, connection);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        recordEventLog("connectionReleased");
        if (date!=null){
            // Logged before the value is set, unlike the other callbacks; the order doesn't change
            // what is stored.
            date.setConnectionReleased(System.currentTimeMillis());
        }
    }


    @Override
    public void requestHeadersStart(@NonNull Call call) {
        super.requestHeadersStart(call);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            date.setRequestHeadersStart(System.currentTimeMillis());
        }
        recordEventLog("requestHeadersStart");
    }

    @Override
    public void requestHeadersEnd(@NonNull Call call, @NonNull Request request) {
        super.requestHeadersEnd(call, request);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            long currentTimeMillis = System.currentTimeMillis();
            // Counts only header bytes; the body size comes from requestBodyEnd.
            date.setReqHcount(request.headers().byteCount());
            date.setRequestHeadersEnd(currentTimeMillis);
        }
        recordEventLog("requestHeadersEnd");
    }

    @Override
    public void requestBodyStart(@NonNull Call call) {
        super.requestBodyStart(call);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            // Fires only for requests that have a body, so a GET leaves both body times and the
            // request byte count unset.
            date.setRequestBodyStart(System.currentTimeMillis());
        }
        recordEventLog("requestBodyStart");
    }

    @Override
    public void requestBodyEnd(@NonNull Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            long currentTimeMillis = System.currentTimeMillis();
            date.setReqBcount(byteCount);
            date.setRequestBodyEnd(currentTimeMillis);
        }
        recordEventLog("requestBodyEnd");
    }


    @Override
    public void responseHeadersStart(@NonNull Call call) {
        super.responseHeadersStart(call);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            date.setResponseHeadersStart(System.currentTimeMillis());
        }
        recordEventLog("responseHeadersStart");
    }

    @Override
    public void responseHeadersEnd(@NonNull Call call, @NonNull Response response) {
        super.responseHeadersEnd(call, response);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            // The protocol reported on the response replaces the one taken from connectEnd.
            date.setProtocol(response.protocol().toString());
            date.setMessage(response.message());
            // Stored as the text form of Headers, one "name: value" line per header.
            date.setHeaders(response.headers().toString());
            date.setStatusCode(response.code());
            date.setResHcount(response.headers().byteCount());
            date.setResponseHeadersEnd(System.currentTimeMillis());
        }
        recordEventLog("responseHeadersEnd");
    }

    @Override
    public void responseBodyStart(@NonNull Call call) {
        super.responseBodyStart(call);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            date.setResponseBodyStart(System.currentTimeMillis());
        }
        recordEventLog("responseBodyStart");
    }

    @Override
    public void responseBodyEnd(@NonNull Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            long currentTimeMillis = System.currentTimeMillis();
            // byteCount is the number of body bytes read by the caller, so a body that is never
            // fully read gives a smaller count.
            date.setResBcount(byteCount);
            date.setResponseBodyEnd(currentTimeMillis);
        }
        recordEventLog("responseBodyEnd");
    }


    @Override
    public void callEnd(@NonNull Call call) {
        super.callEnd(call);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            date.setRequestMethod(call.request().method());
            // Only the decoded query is stored, e.g. "x=1" for "/a?x=1", and null when there is
            // none; callStart already stored the path.
            date.setPathAndQuery(call.request().url().query());
            date.setCallEnd(System.currentTimeMillis());
        }
        recordEventLog("callEnd");
    }


    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        super.callFailed(call, ioe);
        TransactionState date = AlsarexCallChain.mMapDate.get(callId);
        if (date!=null){
            // Replaces any message left by connectFailed with the reason the whole call failed.
            date.setException(ioe.getMessage());
            date.setCallFailed(System.currentTimeMillis());
        }
        recordEventLog("callFailed");
    }

    /**
     * The key under which this call's entry sits in AlsarexCallChain.mMapDate.
     */
    public long getCallId() {
        return callId;
    }


}
