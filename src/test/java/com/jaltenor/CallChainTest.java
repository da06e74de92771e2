/*
 * Drives the call-chain library end to end against a local backend server seeded with a one-second
 * period. `init` is called with a wrapped context whose `startService` only records intents, and
 * the test then runs the recorded strategy service itself. That run stores a GUID and the strategy
 * in MMKV. Three requests then go through an OkHttp client with the library's event listener and
 * interceptor, and only the posted must path may produce a span. A second `init` must start the
 * service on the server's period. The tracing hosts are routed to the backend through a JVM-wide
 * proxy selector, and the global tracer is reset first. Both are shared with other tests, so they
 * are restored or reset around the run.
 */
package com.jaltenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltenor.tools.EventTools;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.jaegertracing.thriftjava.Span;
import io.jaegertracing.thriftjava.Tag;
import io.opentracing.noop.NoopTracerFactory;
import io.opentracing.util.GlobalTracer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The call chain against the stand-in: init, strategy, and the spans of traced calls. */
@RunWith(RobolectricTestRunner.class)
public class CallChainTest {

    @Test
    public void initFetchesGuidAndStrategyOnlyMustPathCallsSendSpansAndTheNextStartUsesTheServersPeriod() throws Exception {
        // the seed's app, with a period of 1 s instead of 30 s
        Path seed = Files.createTempFile("seed", ".json");
        // Writes a copy of the seed in which the string `"nwMobileNet": "30"` becomes `"1"`, so
        // the next-start check below needs about 6 s rather than 35 s.
        Files.writeString(seed, Files.readString(Paths.get(BackendServer.SEED)).replace("\"nwMobileNet\": \"30\"", "\"nwMobileNet\": \"1\""));
        final BackendServer backend = BackendServer.start(seed);
        // Keeps the previous default selector so the `finally` block can restore it for later
        // tests.
        ProxySelector system = routeTracingHosts(backend);
        final AtomicBoolean running = new AtomicBoolean(true);
        resetGlobalTracer();
        try {
            // the app, keeping the services its timers start while the test runs (the timers outlive it)
            final List<Intent> starts = new CopyOnWriteArrayList<>();
            // Records each service intent instead of starting it. After `running` turns false,
            // starts are no longer recorded, because the library's timers keep firing after the
            // test ends.
            Context app = new ContextWrapper(RuntimeEnvironment.getApplication()) {
                @Override
                public ComponentName startService(Intent service) {
                    if (running.get()) {
                        starts.add(service);
                    }
                    // Returns the intent's own component, so the caller sees a normal successful
                    // start.
                    return service.getComponent();
                }
            };
            AlsarexCallChain.init(app, backend.baseUrl() + "api/traces", 1, 100, 100, "canteen", "1001", "call-chain-secret");
            // 5 s after init the timer starts the strategy service
            Intent started = waitFor(() -> !starts.isEmpty(), 8000) ? starts.get(0) : null;
            assertEquals(CallParamServices.class.getName(), started.getComponent().getClassName());
            // Builds the service through Robolectric and calls `onHandleIntent` directly, so the
            // strategy fetch runs on the test thread.
            CallParamServices service = org.robolectric.Robolectric.buildService(CallParamServices.class, started).create().get();
            service.onHandleIntent(started);
            final MMKV kv = AlsarexCallChain.mKV;
            // `taskT` becomes 1, matching the seed's edited period, once the strategy has been
            // stored. The GUID, overtime and sampling read next come from the same store.
            assertTrue(waitFor(() -> kv.decodeInt("taskT", 0) == 1, 5000));
            String guid = kv.decodeString(EventTools.KEY_GUID, "");
            assertFalse(guid.isEmpty());
            // The seed's strategy gives an overtime of 2000 and a sampling rate of 0. So the
            // non-must request below is expected to produce no span.
            assertEquals(2000, kv.decodeInt("overtime", 0));
            assertEquals(0, kv.decodeInt("Sample", -1));

            AlsarexCallChain.setIgnorePath("/files/dish-101.png");
            // what went over the wire, headers and bodies
            final List<Response> exchanged = new CopyOnWriteArrayList<>();
            // The network interceptor sees each request as it went on the wire, including headers
            // OkHttp adds such as `Content-Length` and `Host`. The byte counts below are compared
            // with those headers.
            OkHttpClient client = new OkHttpClient.Builder()
                    .eventListenerFactory(HttpEventListener.FACTORY)
                    .addInterceptor(new CallChainInterceptor())
                    .addNetworkInterceptor(chain -> {
                        Response response = chain.proceed(chain.request());
                        exchanged.add(response);
                        return response;
                    })
                    .build();
            fetch(client, backend.baseUrl() + "files/dish-101.png"); // ignored
            fetch(client, backend.baseUrl() + "files/menu-2026.pdf"); // not a must path, fast, sampling 0
            // the strategy's must path, posted with a body
            long received;
            try (Response response = client.newCall(new Request.Builder().url(backend.baseUrl() + "files/price-list.csv")
                    .post(RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), "dinner=211&shopId=21")).build()).execute()) {
                received = response.body().bytes().length;
            }
            // Waits up to 10 s for the first span to reach the backend. The half-second sleep
            // after it gives any further spans time to arrive before the test asserts there is
            // only one.
            assertTrue(waitFor(() -> !backend.spans().isEmpty(), 10000));
            Thread.sleep(500);
            List<String> names = new ArrayList<>();
            for (Span span : backend.spans()) {
                names.add(span.getOperationName());
            }
            assertEquals(Collections.singletonList("/files/price-list.csv"), names);
            Span span = backend.spans().get(0);
            assertEquals("200", tag(span, "http.status_code"));
            // The `call_chain` tag holds compressed JSON, so it is unzipped before parsing.
            JsonObject chain = JsonParser.parseString(EventTools.unzip(tag(span, "call_chain"))).getAsJsonObject();
            assertEquals(guid, chain.get("guid").getAsString());
            JsonObject detail = chain.getAsJsonArray("contents").get(0).getAsJsonObject();
            assertEquals("/files/price-list.csv", detail.get("reqPath").getAsString());
            assertEquals("200", detail.get("httpCode").getAsString());
            // each step within the call, in order; the sizes are the headers and bodies exchanged
            long last = detail.get("callST").getAsLong();
            assertTrue(last > 0);
            // Each timestamp must be at least the one before it, starting from `callST`. A missing
            // step fails with the step's name as the message.
            for (String step : new String[]{"reqST", "reqET", "reqBST", "reqBET", "resST", "resET", "resBST", "resBET", "callEND"}) {
                assertTrue(step, detail.has(step) && detail.get(step).getAsLong() >= last);
                last = detail.get(step).getAsLong();
            }
            // The POST is the last call made through this client, so its response is the last one
            // the network interceptor kept.
            Response posted = exchanged.get(exchanged.size() - 1);
            assertEquals(posted.request().headers().byteCount() + 20, detail.get("reqL").getAsLong());
            // `resL` is the response header bytes plus the body bytes the test read, for example
            // 250 header bytes + 1000 body bytes = 1250.
            assertEquals(posted.headers().byteCount() + received, detail.get("resL").getAsLong());
            // The detail's `traceID` is the span's low trace ID written in lowercase hexadecimal
            // without padding.
            assertEquals(Long.toHexString(span.getTraceIdLow()), detail.get("traceID").getAsString());

            // the next start runs the service on the server's period: 5 s, then every second
            starts.clear();
            AlsarexCallChain.init(app, backend.baseUrl() + "api/traces", 1, 100, 100, "canteen", "1001", "call-chain-secret");
            // The result of `waitFor` is ignored. The assert after it reports the count if the two
            // starts, at 5 s and at 6 s, did not both arrive within 7.5 s.
            waitFor(() -> starts.size() == 2, 7500);
            assertEquals(2, starts.size());
        } finally {
            running.set(false);
            ProxySelector.setDefault(system);
            backend.stop();
        }
    }

    /**
     * Volatile because the selector reads it on OkHttp's threads while a test thread writes it.
     */
    private static volatile int tracingPort;
    /** Clients keep the selector they were built with, so it reads the port of the stand-in of now. */
    private static final ProxySelector TRACING_HOSTS = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            return uri.getHost().endsWith(".tracing.example")
                    ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", tracingPort)))
                    : Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        }
    };

    /** The setting that points the fixed *.tracing.example hosts at the stand-in; gives the one before. */
    public static ProxySelector routeTracingHosts(BackendServer backend) {
        tracingPort = URI.create(backend.baseUrl()).getPort();
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(TRACING_HOSTS);
        return system;
    }

    private static void fetch(OkHttpClient client, String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            response.body().bytes();
        }
    }

    /**
     * Returns the tag's string value, or its long value as text when the string is null. Returns
     * null when no tag has the key.
     */
    private static String tag(Span span, String key) {
        for (Tag tag : span.getTags()) {
            if (tag.getKey().equals(key)) {
                return tag.getVStr() != null ? tag.getVStr() : String.valueOf(tag.getVLong());
            }
        }
        return null;
    }

    /**
     * Polls every 20 ms. The condition is checked before the deadline on each pass, so it returns
     * true if the condition holds by the first check after the deadline. It returns false once the
     * time has run out and the condition is still false.
     */
    private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    /** Another test of this JVM may have registered its tracer; the call chain registers its own. */
    private static void resetGlobalTracer() throws Exception {
        // Replaces `GlobalTracer`'s private `tracer` field by reflection with a no-op tracer.
        // Clearing `mCallTracer` makes the next `init` build and register a new tracer.
        Field tracer = GlobalTracer.class.getDeclaredField("tracer");
        tracer.setAccessible(true);
        tracer.set(null, NoopTracerFactory.create());
        AlsarexCallChain.mCallTracer = null;
    }
}
