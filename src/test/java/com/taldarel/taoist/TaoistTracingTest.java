/*
 * Registers one Jaeger tracer globally, with an in-memory reporter and a sampler that keeps every
 * span, and checks the okhttp tracing interceptor and the span loggers against it. A request to a
 * local HttpServer must give a span named by the path and tagged with method, status, peer host
 * and component; a call that throws SocketTimeoutException must give a span tagged error with an
 * error log holding a stack, and the caller must still get the exception. The logger from
 * TaoistJaegerLoggerFactory must then write its tag and log into whichever span is active.
 */
package com.taldarel.taoist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.taldarel.taoist.common.logger.TaoistJaegerLoggerFactory;
import com.taldarel.taoist.common.ComponentsEnums;
import com.taldarel.taoist.okhttp3.TaoistJaegerokhttpInterceptor;

import io.jaegertracing.internal.JaegerSpan;
import io.jaegertracing.internal.JaegerTracer;
import io.jaegertracing.internal.reporters.InMemoryReporter;
import io.jaegertracing.internal.samplers.ConstSampler;
import io.opentracing.Scope;
import io.opentracing.util.GlobalTracer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

import java.net.SocketTimeoutException;
import java.net.InetSocketAddress;
import java.util.List;

/**
 * The okhttp tracing interceptor and the span loggers, with a tracer that keeps its spans.
 */
public class TaoistTracingTest {

    /**
     * Finished spans are appended here in order, so the last one is the span of the latest
     * finished call.
     */
    private static final InMemoryReporter SPANS = new InMemoryReporter();

    static {
        // Done in a static block so the tracer is registered once, before any client is built.
        GlobalTracer.register(new JaegerTracer.Builder("canteen").withReporter(SPANS).withSampler(new ConstSampler(true)).build());
    }

    @Test
    public void requestsAreTaggedErrorsMarkedAndLoggersWriteToTheActiveSpan() throws Exception {
        // Port 0 takes any free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/order/list", exchange -> {
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Added as a network interceptor, so the span wraps the call made on the connection to the
        // local server.
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(TaoistJaegerokhttpInterceptor.create(null)).build();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/order/list";
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, response.code());
            }
            JaegerSpan span = SPANS.getSpans().get(SPANS.getSpans().size() - 1);
            assertEquals("/order/list", span.getOperationName());
            assertEquals("GET", span.getTags().get("http.method"));
            assertEquals(200, span.getTags().get("http.status_code"));
            assertEquals("127.0.0.1", span.getTags().get("peer.hostname"));
            // the component tag reads back as its component
            assertSame(ComponentsEnums.okhttp3, ComponentsEnums.valueOfCode((String) span.getTags().get("component")));
        } finally {
            server.stop(0);
        }

        // a call that fails with an exception without message: the span is marked and logs the
        // error, and the caller gets that exception
        OkHttpClient failing = new OkHttpClient.Builder()
                .addInterceptor(TaoistJaegerokhttpInterceptor.create(null))
                .addInterceptor(chain -> {
                    throw new SocketTimeoutException();
                }).build();
        try {
            failing.newCall(new Request.Builder().url("http://127.0.0.1:9/pay").build()).execute();
            fail();
        } catch (SocketTimeoutException expected) {
        }
        List<JaegerSpan> spans = SPANS.getSpans();
        JaegerSpan failed = spans.get(spans.size() - 1);
        assertEquals(true, failed.getTags().get("error"));
        // The exception has no message, so the first log entry is checked for the error event and
        // a stack.
        assertEquals("error", failed.getLogs().get(0).getFields().get("event"));
        assertNotNull(failed.getLogs().get(0).getFields().get("stack"));

        // the loggers write into the span that is active
        JaegerSpan own = (JaegerSpan) GlobalTracer.get().buildSpan("print-receipt").start();
        // With the second argument true, closing the scope also finishes the span, so its tag and
        // log are read afterwards.
        try (Scope scope = GlobalTracer.get().scopeManager().activate(own, true)) {
            TaoistJaegerLoggerFactory.getLogger().setTag("printer", "58mm");
            TaoistJaegerLoggerFactory.getLogger().log("paper low");
        }
        assertEquals("58mm", own.getTags().get("printer"));
        assertEquals("paper low", own.getLogs().get(0).getMessage());
    }
}
