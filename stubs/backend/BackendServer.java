/*
 * Stand-in for the app's backend server (the company's server can't be had here). A small HTTP
 * server on 127.0.0.1 that answers the paths the gateways call from in-memory state seeded by
 * seed.json beside this file. Answers follow the app's conventions: 200 with the dto as the whole
 * body, 401 with no body, other errors {errCode, errMsg}. Each answer is computed from the request
 * and the state. withFixedHosts() also serves the hosts that the app's code names (seed "hosts":
 * name and port; 443 with TLS from backend.p12) on 127.0.0.1, and dnsTool() is the setting that
 * points those names at this machine.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.melvenex.canteen.dns.BaseDnsTool;
import com.melvenex.canteen.dns.SystemDnsTool;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    /** The seed file, relative to the project's root. */
    public static final String SEED = "stubs/backend/seed.json";

    private final List<HttpServer> servers = new ArrayList<>();
    private final JsonObject state;

    private BackendServer(JsonObject state) throws IOException {
        this.state = state;
        serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
    }

    private void serve(HttpServer server) {
        route(server, "/base/api/v1/ImsOpenMerchant/getBySupplier", this::company);
        route(server, "/base/api/v1/supplier/getByCode", this::supplier);
        route(server, "/base/api/v1/module/appConf", this::appConf);
        route(server, "/getAppVersion", this::appVersion);
        server.start();
        servers.add(server);
    }

    /** Also listens on the fixed hosts' ports, 443 with TLS. */
    public BackendServer withFixedHosts() throws Exception {
        for (Map.Entry<String, JsonElement> host : state.getAsJsonObject("hosts").entrySet()) {
            InetSocketAddress address = new InetSocketAddress("127.0.0.1", host.getValue().getAsInt());
            if (address.getPort() == 443) {
                HttpsServer https = HttpsServer.create(address, 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tls()));
                serve(https);
            } else {
                serve(HttpServer.create(address, 0));
            }
        }
        return this;
    }

    private static SSLContext tls() throws Exception {
        char[] password = "backend".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(SEED).resolveSibling("backend.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** The app's DNS setting: the fixed hosts resolve to 127.0.0.1, others as usual. */
    public BaseDnsTool dnsTool() {
        final Set<String> names = state.getAsJsonObject("hosts").keySet();
        return new BaseDnsTool() {
            @Override
            public List<InetAddress> getIpAddresses(String host) throws UnknownHostException {
                if (names.contains(host)) {
                    return Collections.singletonList(InetAddress.getByAddress(host, new byte[]{127, 0, 0, 1}));
                }
                return new SystemDnsTool().getIpAddresses(host);
            }
        };
    }

    public static BackendServer start() throws IOException {
        return start(Paths.get(SEED));
    }

    public static BackendServer start(Path seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return new BackendServer(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + servers.get(0).getAddress().getPort() + "/";
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    // ---- answers

    private Reply company(Map<String, String> form) {
        JsonObject company = find("companies", "code", form.get("supplierCode"));
        if (company == null) {
            return Reply.error(400, "COMPANY_NOT_FOUND", "企业编号不存在");
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("meName", company.get("name").getAsString());
        dto.addProperty("implemetnAddress", baseUrl());
        dto.addProperty("meSupplierCode", company.get("code").getAsString());
        dto.addProperty("meSupplierId", company.get("supplierId").getAsString());
        dto.addProperty("ifOnRemote", company.get("ifOnRemote").getAsBoolean());
        return Reply.ok(dto);
    }

    private Reply supplier(Map<String, String> form) {
        JsonObject company = find("companies", "code", form.get("supplierCode"));
        if (company == null) {
            return Reply.error(400, "SUPPLIER_NOT_FOUND", "商户不存在");
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("supplierId", company.get("supplierId").getAsString());
        dto.addProperty("supplierName", company.get("supplierName").getAsString());
        dto.addProperty("reverseEnable", company.get("reverseEnable").getAsBoolean());
        return Reply.ok(dto);
    }

    private Reply appConf(Map<String, String> form) {
        if (!"QISHOU".equals(form.get("appType"))) {
            return Reply.error(400, "APP_TYPE_UNKNOWN", "应用类型不存在");
        }
        JsonObject company = find("companies", "code", form.get("supplierCode"));
        if (company == null) {
            return Reply.error(400, "COMPANY_NOT_FOUND", "企业编号不存在");
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("supplierModules", company.get("supplierModules").getAsString());
        dto.addProperty("confJson", company.get("confJson").getAsString());
        return Reply.ok(dto);
    }

    private Reply appVersion(Map<String, String> form) {
        JsonObject version = find("appVersions", "appPackage", form.get("appPackage"));
        if (version == null) {
            return Reply.error(400, "APP_NOT_FOUND", "应用不存在");
        }
        JsonObject info = version.deepCopy();
        info.addProperty("appUrl", baseUrl() + "apk/" + info.remove("apk").getAsString());
        JsonObject dto = new JsonObject();
        dto.add("data", info);
        return Reply.ok(dto);
    }

    private JsonObject find(String table, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement row : state.getAsJsonArray(table)) {
            if (value.equals(row.getAsJsonObject().get(key).getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- plumbing

    interface Handler {
        Reply answer(Map<String, String> form);
    }

    static final class Reply {
        final int code;
        final JsonElement body;

        private Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }

        static Reply ok(JsonElement body) {
            return new Reply(200, body);
        }

        static Reply error(int code, String errCode, String errMsg) {
            JsonObject body = new JsonObject();
            body.addProperty("errCode", errCode);
            body.addProperty("errMsg", errMsg);
            return new Reply(code, body);
        }
    }

    private void route(HttpServer server, String path, Handler handler) {
        server.createContext(path, exchange -> {
            Reply reply;
            synchronized (state) {
                reply = handler.answer(form(exchange));
            }
            byte[] bytes = reply.body == null || reply.body instanceof JsonNull
                    ? new byte[0] : new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(reply.code, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
    }

    /** The query and the url-encoded form body, as one map. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            parse(body.toString("UTF-8"), form);
        }
        return form;
    }

    private static void parse(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
