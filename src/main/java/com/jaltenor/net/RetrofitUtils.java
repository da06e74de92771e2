/*
 * Builds Retrofit services over one shared OkHttpClient whose interceptor gzip-compresses every
 * request body. getOkHttpClient creates the client lazily with double-checked locking and
 * 10-second connect, read and write timeouts. getRetrofit builds a new Retrofit on every call
 * around that client, the shared Gson converter and the shared RxJava call adapter, and
 * getApiObservable creates the service proxy from it. When a request times out, the interceptor
 * evicts the client's pooled connections and then rethrows.
 */
package com.jaltenor.net;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    private static OkHttpClient okHttpClient;
    /**
     * In seconds. It is multiplied by 1000 below, giving 10000 ms for each timeout.
     */
    private static final int DEFAULT_TIMEOUT = 10;
    private static final GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();

    public static ApiObservable getApiObservable(String gatewayApi) {
        return getRetrofit(gatewayApi).create(ApiObservable.class);
    }

    public static OkHttpClient getOkHttpClient() {
        if (null == okHttpClient) {
            synchronized (RetrofitUtils.class) {
                if (null == okHttpClient) {
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(DEFAULT_TIMEOUT * 1000, TimeUnit.MILLISECONDS)
                            .readTimeout(DEFAULT_TIMEOUT * 1000, TimeUnit.MILLISECONDS)
                            .writeTimeout(DEFAULT_TIMEOUT * 1000, TimeUnit.MILLISECONDS)
                            .addInterceptor(new LogInterceptor())
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    private static final RxJavaCallAdapterFactory rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.create();

    /**
     * Nothing is cached, so each call builds a fresh Retrofit. Retrofit rejects a base URL that
     * does not end in "/".
     */
    public static Retrofit getRetrofit(String gatewayApi) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(gatewayApi)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory).build();
        return retrofit;
    }

    /**
     * Returns true for any "text" type or for the subtypes json, xml, html and webviewhtml. For
     * example, application/json gives true and image/png gives false.
     */
    private static boolean isText(MediaType mediaType) {
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        if (mediaType.subtype() != null) {
            if (mediaType.subtype().equals("json") ||
                    mediaType.subtype().equals("xml") ||
                    mediaType.subtype().equals("html") ||
                    mediaType.subtype().equals("webviewhtml")
                    )
                return true;
        }
        return false;
    }

    /**
     * Writes the body of a rebuilt request into an in-memory buffer and decodes it as UTF-8. An
     * IOException yields the fixed fallback string instead of propagating.
     */
    private static String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    private static class LogInterceptor implements Interceptor {

        private static final String TAG = "LogInterceptor";

        @Override
        public Response intercept(Chain chain) throws IOException {
            try {
                Request request = chain.request();
                // The body, if any, is sent gzip-compressed as the header says.
                Request gzipRequest = request.newBuilder()
                        .header("Content-Encoding", "gzip")
                        .method(request.method(), gzip(request.body()))
                        .build();
                return chain.proceed(gzipRequest);
            } catch (Exception ex) {
                // drop pooled connections after a timeout
                if (ex instanceof SocketTimeoutException) {
                    // The field is static, so the interceptor reaches the same pool the client
                    // uses. The null check covers a client that was never assigned.
                    if (null != okHttpClient) {
                        okHttpClient.connectionPool().evictAll();
                    }
                }
                // Rethrows the original exception, so the subscriber's onError still receives it;
                // ApiCallback maps a SocketTimeoutException to its no-network message.
                throw ex;
            }
        }

        private RequestBody gzip(final RequestBody body) {
            // Requests without a body pass through with a null body, so only requests that have
            // one are compressed.
            if (body == null) {
                return null;
            }
            // contentLength is not overridden, so OkHttp sees the length as unknown (-1), because
            // the compressed size is known only after writing.
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing flushes the remaining compressed bytes and the gzip trailer; without
                    // it the server would receive a truncated stream.
                    gzipSink.close();
                }
            };
        }
    }
}
