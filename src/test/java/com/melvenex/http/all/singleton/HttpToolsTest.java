/*
 * Drives HttpTools end to end against a JDK HttpServer bound to a free loopback port. setUp
 * registers one context per scenario: an echo that returns the method, query, body and chosen
 * headers as JSON, a login that sets a cookie, a redirect, fixed JSON bodies, error replies, and a
 * session check for 401 retries. It then installs a fresh OkHttp-backed BaseHttp from
 * ZysHttpFactory with that base URL and a default Authorization header. Tests call HttpTools and
 * ZysApiUtil and inspect the echoed JSON or the parsed ZysHttpResponse. The relogin and secure
 * contexts share the sessions list, so a re-login is what makes the next secure call pass.
 */
package com.melvenex.http.all.singleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpFactory;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.system_log.SystemOutputLogger;
import com.melvenex.canteen.system_log.builder.SystemLogBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HttpTools over the real OkHttp stack against a JDK HTTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpToolsTest {

    /**
     * Target type for ZysApiUtil parsing; its fields take the JSON keys name and count.
     */
    public static class Named {
        public String name;
        public int count;
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;
    /**
     * Counts hits on the secure context, so the retry test can see that exactly one retry was
     * made.
     */
    private final AtomicInteger secureCalls = new AtomicInteger();
    /**
     * Authorization values seen by the relogin context; the secure context answers 200 only for a
     * header in this list.
     */
    private final List<String> sessions = new CopyOnWriteArrayList<>();

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The JDK server reads -1 as no body and 0 as a body of unknown length, so empty replies
        // pass -1 and skip writing.
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // With a non-empty buffer, read returns at least one byte until end of stream, where it
        // returns -1, so the > 0 test stops only at the end.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Before
    public void setUp() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Activities.getInstance().init(activity);
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            JsonObject json = new JsonObject();
            json.addProperty("method", exchange.getRequestMethod());
            json.addProperty("query", exchange.getRequestURI().getRawQuery());
            json.addProperty("body", read(exchange.getRequestBody()));
            json.addProperty("contentType", exchange.getRequestHeaders().getFirst("Content-Type"));
            // Headers missing from the request are added as JSON null.
            for (String name : new String[]{"Authorization", "deviceSn", "requestId", "Cookie", "Host"}) {
                json.addProperty(name, exchange.getRequestHeaders().getFirst(name));
            }
            reply(exchange, 200, json.toString());
        });
        server.createContext("/login", exchange -> {
            // The cookie value embeds the raw query, so a login with who=me sets sid=s-who=me,
            // which the echo's Cookie field later shows.
            exchange.getResponseHeaders().add("Set-Cookie", "sid=s-" + exchange.getRequestURI().getRawQuery() + "; Path=/");
            reply(exchange, 200, "");
        });
        server.createContext("/old", exchange -> {
            // Redirects to the echo with query moved=1, so a followed redirect shows up in the
            // echoed query.
            exchange.getResponseHeaders().add("Location", base + "echo?moved=1");
            reply(exchange, 302, "");
        });
        server.createContext("/dto", exchange -> reply(exchange, 200, "{\"name\":\"rice\",\"count\":2}"));
        server.createContext("/list", exchange -> reply(exchange, 200, "[{\"name\":\"a\"},{\"name\":\"b\"}]"));
        server.createContext("/anonymous", exchange -> reply(exchange, 401, ""));
        server.createContext("/forbidden", exchange -> reply(exchange, 403, "{\"errCode\":\"E403\",\"errMsg\":\"无权限\"}"));
        server.createContext("/broken", exchange -> reply(exchange, 500, "{\"code\":7,\"message\":\"服务器错误\"}"));
        server.createContext("/relogin", exchange -> {
            // Records whatever Authorization header the re-login carried; that value then counts
            // as a valid session for the secure context.
            sessions.add(exchange.getRequestHeaders().getFirst("Authorization"));
            reply(exchange, 200, "");
        });
        server.createContext("/secure", exchange -> {
            secureCalls.incrementAndGet();
            boolean ok = sessions.contains(exchange.getRequestHeaders().getFirst("Authorization"));
            reply(exchange, ok ? 200 : 401, ok ? "{\"name\":\"secret\"}" : "");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        // A new tool for each test keeps headers, auth handlers and config set by earlier tests
        // away from this one.
        BaseHttp http = ZysHttpFactory.create("OkHttp");
        HttpTools.getInstance().setHttpTool(http);
        HttpTools.getInstance().setBaseUrl(base);
        // Every request carries Bearer old unless a test replaces it.
        HttpTools.getInstance().getHttpTool().addHeader("Authorization", "Bearer old");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static JsonObject json(StringResponse response) {
        // Parses the body text as a JSON object, so an empty or non-object body fails the test.
        return JsonParser.parseString(response.response).getAsJsonObject();
    }

    @Test
    public void formPostAndGetCarryBaseUrlParamsHeadersCookiesAndFollowRedirects() throws Exception {
        List<String> logLines = new CopyOnWriteArrayList<>();
        Logs.get().init(null, "1.0");
        // Log lines are collected in a list, so the test can check that the request URL was
        // logged.
        Logs.get().add(new SystemOutputLogger(logLines::add, new SystemLogBuilder()));
        HttpTools.getInstance().getHttpTool().setLogger(Logs.get());

        Map<String, String> form = new HashMap<>();
        form.put("code", "A 1");
        StringResponse post = HttpTools.getInstance().post("/echo", form);
        assertEquals(200, post.httpCode);
        JsonObject echoed = json(post);
        assertEquals("POST", echoed.get("method").getAsString());
        // The form body encodes the space as %20, so A 1 becomes A%201; the GET query below gets a
        // plus instead.
        assertEquals("code=A%201", echoed.get("body").getAsString());
        assertTrue(echoed.get("contentType").getAsString().startsWith("application/x-www-form-urlencoded"));
        assertEquals("Bearer old", echoed.get("Authorization").getAsString());
        assertNotNull(echoed.get("deviceSn").getAsString());
        // deviceSn and requestId are added by the tool itself; requestId must be digits, the
        // letter f, then exactly four digits.
        assertTrue(echoed.get("requestId").getAsString().matches("\\d+f\\d{4}"));

        // Logs in first, so the cookie sid=s-who=me is stored and sent on the next request.
        HttpTools.getInstance().get("login", "who", "me");
        StringResponse get = HttpTools.getInstance().get("echo?a=1", "b", "x y");
        JsonObject got = json(get);
        assertEquals("GET", got.get("method").getAsString());
        // The path's own query a=1 is kept, and the param is appended with the space in x y
        // encoded as a plus.
        assertEquals("a=1&b=x+y", got.get("query").getAsString());
        assertEquals("sid=s-who=me", got.get("Cookie").getAsString());

        StringResponse moved = HttpTools.getInstance().get("old");
        assertEquals(200, moved.httpCode);
        assertEquals("moved=1", json(moved).get("query").getAsString());

        CountDownLatch drained = new CountDownLatch(1);
        // The countdown is queued on the log executor after the requests. The test assumes that
        // once it runs, the earlier log writes have run too, so the lines can be read.
        ExecutorProvider.getInstance().logExecutor().execute(drained::countDown);
        assertTrue(drained.await(5, TimeUnit.SECONDS));
        String log = String.join("", logLines);
        // The whole log is the assertion message, so it is shown on failure.
        assertTrue(log, log.contains(base + "echo"));
    }

    @Test
    public void zysApiUtilParsesEachStatus() {
        // A 200 body is parsed straight into data.
        ZysHttpResponse<Named> dto = ZysApiUtil.parseResponse(HttpTools.getInstance().post("dto"), Named.class);
        assertTrue(dto.success);
        assertEquals("rice", dto.data.name);
        assertEquals(2, dto.data.count);

        ZysHttpResponse<List<Named>> list = ZysApiUtil.parseResponseToList(HttpTools.getInstance().post("list"), Named.class);
        assertEquals("b", list.data.get(1).name);

        ZysHttpResponse<Named> anonymous = ZysApiUtil.parseResponse(HttpTools.getInstance().post("anonymous"), Named.class);
        assertFalse(anonymous.success);
        // A 401 with an empty body gets a fixed login message, not text from the body.
        assertEquals("请先登录", anonymous.errorMessage);

        ZysHttpResponse<Named> forbidden = ZysApiUtil.parseResponse(HttpTools.getInstance().post("forbidden"), Named.class);
        // A 403 body's errCode and errMsg fill errorCode and errorMessage.
        assertEquals("E403", forbidden.errorCode);
        assertEquals("无权限", forbidden.errorMessage);

        ZysHttpResponse<Named> broken = ZysApiUtil.parseResponse(HttpTools.getInstance().post("broken"), Named.class);
        // A 500 body uses code and message instead. The numeric code 7 comes back as the string
        // "7", and data stays null.
        assertEquals("7", broken.errorCode);
        assertEquals("服务器错误", broken.errorMessage);
        assertNull(broken.data);
    }

    @Test
    public void unreachableServerGivesTheTransportErrorText() {
        // Port 1 on loopback normally has no listener, so the post fails in transport. Only a
        // non-empty error text is checked, since its wording comes from the network stack.
        HttpTools.getInstance().setBaseUrl("http://127.0.0.1:1/");
        ZysHttpResponse<Named> response = ZysApiUtil.parseResponse(HttpTools.getInstance().post("dto"), Named.class);
        assertFalse(response.success);
        assertNotNull(response.errorMessage);
        assertFalse(response.errorMessage.isEmpty());
    }

    @Test
    public void unauthorizedIsRetriedOnceAfterTheAuthHandlerLogsIn() {
        AtomicInteger authCalls = new AtomicInteger();
        // the handler logs in again on the network thread, as the app's does
        HttpTools.getInstance().getHttpTool().setAuthHandler(() -> {
            authCalls.incrementAndGet();
            // The re-login posts with the current header, so relogin records Bearer old and the
            // retried secure call then passes.
            return HttpTools.getInstance().post("relogin").httpCode == 200;
        });
        ZysHttpResponse<Named> response = ZysApiUtil.parseResponse(HttpTools.getInstance().post("secure"), Named.class);
        assertTrue(response.success);
        assertEquals("secret", response.data.name);
        assertEquals(1, authCalls.get());
        // One 401 leads to one handler call, and the retry makes two secure hits in all.
        assertEquals(2, secureCalls.get());

        // a handler that cannot log in leaves the 401
        HttpTools.getInstance().getHttpTool().addHeader("Authorization", "Bearer stale");
        HttpTools.getInstance().getHttpTool().setAuthHandler(() -> false);
        // Bearer stale was never recorded by relogin, and the handler reports failure, so the 401
        // is returned unchanged.
        assertEquals(401, HttpTools.getInstance().post("secure").httpCode);
    }

    @Test
    public void hostIsSwappedForItsIpAndFilePartsAreUploaded() throws Exception {
        // The base URL uses localhost and has no trailing slash; the path /echo supplies the
        // slash.
        HttpTools.getInstance().setBaseUrl("http://localhost:" + server.getAddress().getPort());
        // useIp is merged into the global config, so the requests that follow use it.
        HttpTools.getInstance().getHttpTool().mergeConfig(HttpRequestConfig.create().useIp(true).build());
        JsonObject viaIp = json(HttpTools.getInstance().get("/echo"));
        // Even with useIp, the server sees Host localhost, so the host name is kept in the header.
        assertEquals("localhost", viaIp.get("Host").getAsString());

        File photo = folder.newFile("meal.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // A request with both a param and a file goes out as multipart. The file part is named
        // image, carries its file name and is sent with Content-Type image/png.
        StringResponse upload = HttpTools.getInstance().request(HttpRequest.create()
                .url("/echo").httpMethod(HttpMethod.POST).param("orderId", "9").file("image", photo).build());
        JsonObject body = json(upload);
        assertTrue(body.get("contentType").getAsString().startsWith("multipart/form-data"));
        String multipart = body.get("body").getAsString();
        assertTrue(multipart, multipart.contains("name=\"image\"; filename=\"meal.png\""));
        assertTrue(multipart, multipart.contains("Content-Type: image/png"));
        assertTrue(multipart, multipart.contains("name=\"orderId\""));
    }

    @Test
    public void configMergesKeepWhatTheyDoNotSet() {
        BaseHttp http = HttpTools.getInstance().getHttpTool();
        // The proxy is set first, so the merge below can be shown to keep it.
        http.setProxy("127.0.0.1", 8888, "user", "secret");
        http.mergeConfig(HttpRequestConfig.create().timeout(1234L).connectTimeout(567L).build());
        HttpRequestConfig config = http.getGlobalConfig();
        assertEquals("127.0.0.1", config.getProxyAddress());
        assertEquals(8888, config.getProxyPort());
        assertEquals("user", config.getProxyUserName());
        assertEquals(Long.valueOf(1234L), config.getTimeout());
        assertEquals(Long.valueOf(567L), config.getConnectTimeout());

        // removeProxy resets the port to 0 and leaves the merged timeout in place.
        http.removeProxy();
        assertEquals(0, http.getGlobalConfig().getProxyPort());
        assertEquals(Long.valueOf(1234L), http.getGlobalConfig().getTimeout());

        // a request's sensitive header joins its merged config, and the global list stays as it was
        List<String> headers = List.copyOf(http.getGlobalConfig().getSensitiveHeader());
        HttpRequestConfig perRequest = HttpRequestConfig.create().sensitiveHeader("token").build();
        assertTrue(http.getGlobalConfig().merge(perRequest).getSensitiveHeader().contains("token"));
        assertEquals(headers, http.getGlobalConfig().getSensitiveHeader());
        // a copy that leaves the log unset keeps the global log on
        assertTrue(http.getGlobalConfig().merge(perRequest.newBuilder().build()).isLog());
    }
}
