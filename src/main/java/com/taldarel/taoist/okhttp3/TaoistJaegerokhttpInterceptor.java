/*
 * Wraps each OkHttp call in an OpenTracing client span. The constructor picks the tracer once: a
 * Jaeger tracer built from the config and registered globally when none is registered yet,
 * otherwise the global tracer. For each request, intercept starts a span named after the URL path,
 * tags method, URL and kind, writes the span context into headers of a rebuilt request, records
 * the peer address when a connection exists, and proceeds. It then tags the status code or the
 * error, and always finishes the span.
 */
package com.taldarel.taoist.okhttp3;

import com.google.common.collect.ImmutableMap;
import com.taldarel.taoist.common.ComponentsEnums;
import com.taldarel.taoist.common.conf.TaoistTracerConfig;
import com.taldarel.taoist.common.util.ExceptionUtils;
import com.taldarel.taoist.common.util.JaegertracingConfigurationFactory;

import io.jaegertracing.Configuration;
import io.opentracing.Scope;
import io.opentracing.Span;
import io.opentracing.Tracer;
import io.opentracing.propagation.Format;
import io.opentracing.propagation.TextMap;
import io.opentracing.tag.Tags;
import io.opentracing.util.GlobalTracer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * okhttp拦截器
 */
public class TaoistJaegerokhttpInterceptor implements Interceptor {

    public final Logger logger = LoggerFactory.getLogger(getClass());
    Tracer tracer;

    TaoistJaegerokhttpInterceptor(TaoistTracerConfig taoistTracerConfig) {
        if (!GlobalTracer.isRegistered()) {
            Configuration conf = JaegertracingConfigurationFactory.createJaegertracingConfiguration(taoistTracerConfig);
            if (conf != null) {
                tracer = conf.getTracer();
                GlobalTracer.register(tracer);
            } else {
                // With no Jaeger configuration the global tracer is used, which does nothing until
                // some tracer is registered.
                tracer = GlobalTracer.get();
            }

        } else {
            tracer = GlobalTracer.get();
        }
    }

    public static Interceptor create(TaoistTracerConfig taoistTracerConfig) {
        return new TaoistJaegerokhttpInterceptor(taoistTracerConfig);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        logger.info("okhttp3 intercetor start");
        final Request request = chain.request();
        // httpHeaders
        final Request.Builder requestBuilder = request.newBuilder();

        Tracer.SpanBuilder spanBuilder = tracer.buildSpan(path(request));
        spanBuilder.withTag(Tags.HTTP_METHOD.getKey(), method(request));
        spanBuilder.withTag(Tags.HTTP_URL.getKey(), url(request));
        spanBuilder.withTag(Tags.SPAN_KIND.getKey(), Tags.SPAN_KIND_CLIENT);
        final Span span = spanBuilder.start();

        // The tracer writes the span context as string pairs; each pair becomes a header via
        // header(), which replaces any header of the same name.
        tracer.inject(span.context(), Format.Builtin.TEXT_MAP, new TextMap() {
            @Override
            public Iterator<Map.Entry<String, String>> iterator() {
                // inject only writes, so reading through iterator is not supported.
                throw new UnsupportedOperationException("TextMapInjectAdapter should only be used with Tracer.inject()");
            }

            @Override
            public void put(String key, String value) {
                logger.info(key + "okhttp3 ----------------------- " + value);
                requestBuilder.header(key, value);
            }
        });

        // route address
        parseRouteAddress(chain, span);

        // Passing false means closing the scope does not finish the span; the finally block
        // finishes it exactly once, on success or failure.
        try (Scope scope = tracer.scopeManager().activate(span, false)) {
            Tags.COMPONENT.set(span, ComponentsEnums.okhttp3.getCode());
            // The request with the injected tracing headers is sent, not the original.
            Response response = chain.proceed(requestBuilder.build());
            // The HTTP status, e.g. 404, is recorded as a tag; a non-2xx response is not marked as
            // an error.
            Tags.HTTP_STATUS.set(span, statusCodeAsInt(response));
            return response;
        } catch (Exception ex) {
            Tags.ERROR.set(span, true);
            span.log(
                    new ImmutableMap.Builder<String, Object>()
                            .put("event", Tags.ERROR.getKey())
                            .put("error.kind", ex.getClass().getSimpleName())
                            .put("message", String.valueOf(ex.getMessage()))
                            .put("stack", ExceptionUtils.getStackTrace(ex)).build());
            // Rethrowing keeps the caller's failure unchanged; the compiler allows this under the
            // IOException signature because the try block throws only IOException or unchecked
            // exceptions.
            throw ex;
        } finally {
            logger.info("demo finished");
            span.finish();
        }
    }

    /**
     * chain.connection() is null for application interceptors, so peer host and port are tagged
     * only when this runs as a network interceptor.
     */
    static void parseRouteAddress(Chain chain, Span span) {
        Connection connection = chain.connection();
        if (connection == null) {
            return;
        }
        InetSocketAddress socket = connection.route().socketAddress();
        Tags.PEER_HOSTNAME.set(span, socket.getHostString());
        Tags.PEER_PORT.set(span, socket.getPort());
    }

    static String method(Request request) {
        return request.method();
    }

    static String path(Request request) {
        return request.url().encodedPath();
    }

    static String url(Request request) {
        return request.url().toString();
    }

    static String requestHeader(Request request, String field) {
        return request.header(field);
    }

    public int statusCodeAsInt(Response response) {
        return response.code();
    }
}
