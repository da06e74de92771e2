/*
 * Stand-in for the app's backend server (the company's server can't be had here). A small HTTP
 * server on 127.0.0.1 that answers the paths the gateways call from in-memory state seeded by
 * seed.json beside this file. Answers follow the app's conventions: 200 with the dto as the whole
 * body, 401 with no body, other errors {errCode, errMsg}. Each answer is computed from the request
 * and the state. withFixedHosts() also serves the hosts that the app's code names (seed "hosts":
 * name and port; 443 with TLS from backend.p12) on 127.0.0.1, and dnsTool() is the setting that
 * points those names at this machine.
 * Logins issue tokens that last "tokenMinutes" on the server's clock and can be refreshed for
 * "refreshDays"; every authenticated path answers 401 to a missing, ended or expired token. The
 * slide captcha is drawn here and checked against the offset it issued. The SMS code of a password
 * reset is kept here too (sentCode stands for the rider's phone), and deleteUser, advanceClock and
 * setVersionCode are the server-side changes a test may make. The call-chain tracer's init, strategy
 * and trace collector are answered too, and the spans received are kept for spans().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.melvenex.canteen.dns.BaseDnsTool;
import com.melvenex.canteen.dns.SystemDnsTool;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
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
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import io.jaegertracing.thriftjava.Batch;
import org.apache.thrift.TDeserializer;

import javax.imageio.ImageIO;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    /** The seed file, relative to the project's root. */
    public static final String SEED = "stubs/backend/seed.json";

    /** Captcha picture sizes and how far a slide may miss the hole. */
    private static final int CAPTCHA_WIDTH = 280;
    private static final int CAPTCHA_HEIGHT = 160;
    private static final int CAPTCHA_BLOCK = 50;
    private static final int CAPTCHA_TOLERANCE = 5;

    private final List<HttpServer> servers = new ArrayList<>();
    private final JsonObject state;
    private final Random random = new Random();
    /** token -> {userCode, company, issuedAt, ended} */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** captcha key -> x of the hole */
    private final Map<String, Integer> captchas = new HashMap<>();
    private int lastCaptchaHole;
    /** phone -> SMS code last sent */
    private final Map<String, String> codes = new HashMap<>();
    private long clockOffset;

    private BackendServer(JsonObject state) throws IOException {
        this.state = state;
        serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
    }

    private void serve(HttpServer server) {
        route(server, "/base/api/v1/ImsOpenMerchant/getBySupplier", this::company);
        route(server, "/base/api/v1/supplier/getByCode", this::supplier);
        route(server, "/base/api/v1/module/appConf", this::appConf);
        route(server, "/getAppVersion", this::appVersion);
        server.createContext("/apk/", this::apk);
        server.createContext("/files/", exchange -> serveFile(exchange, exchange.getRequestURI().getPath().substring("/files/".length())));
        server.createContext("/oss/", this::ossFile);
        server.createContext("/base/api/v1/getSignUrl", exchange -> sign(exchange, "key"));
        server.createContext("/api/v1/getSign", exchange -> sign(exchange, "path"));
        jsonRoute(server, "/app/exception/init.do", this::callChainInit);
        route(server, "/monitor/v1/monitor/metrics", this::callChainMetrics);
        jsonRoute(server, "/app/upgrade.do", upgrade -> report(upgrade.get("appId").getAsString(), upgrade.get("guid"), null));
        route(server, "/app/exception/fixGuid.do", call -> report(call.form.get("appKey"), new JsonPrimitive(String.valueOf(call.form.get("guid"))), null));
        route(server, "/monitor/v1/monitor/report", call -> report(call.form.get("appKey"), new JsonPrimitive(String.valueOf(call.form.get("guid"))),
                call.form.containsKey("data") ? JsonParser.parseString(call.form.get("data")) : null));
        jsonRoute(server, "/app/exception/report.do", exception -> report(exception.get("appId").getAsString(), exception.get("guid"), exception));
        server.createContext("/api/traces", this::traces);
        route(server, "/auth/api/v1/login", call -> login(call, false));
        route(server, "/auth/api/v2/login", call -> login(call, true));
        route(server, "/auth/api/v1/refreshToken", this::refreshToken);
        route(server, "/base/api/v1/auth/getUser", authed(this::user));
        route(server, "/base/api/v1/organise/getOrganises", authed(this::organisations));
        route(server, "/base/api/v1/slideImgCaptcha", this::captcha);
        route(server, "/base/api/v1/verification", this::verification);
        route(server, "/base/api/v1/mkb/user/forgetLoginPassword", this::forgetPassword);
        route(server, "/base/api/v1/shop/getAllCabinetShop", authed(call -> Reply.ok(companyOf(call).get("shops"))));
        route(server, "/food/api/v1/dinnerType/listByShopIdFromCache", authed(call -> ofShop(call, "dinnerTypes")));
        route(server, "/base/api/v1/cabinet/getShopBindingCabinetList", authed(call -> ofShop(call, "cabinets")));
        route(server, "/base/api/v1/sysUser/getAddress", authed(call -> Reply.ok(leafAddresses(companyOf(call).getAsJsonArray("addresses"), new com.google.gson.JsonArray()))));
        route(server, "/base/api/v1/api/v1/address/list", authed(call -> Reply.ok(companyOf(call).get("addresses"))));
        route(server, "/pay/api/v1/cabinet/orderinfo/orderlist", authed(call -> orderList(call, false)));
        route(server, "/pay/api/v1/takeout/orderinfo/orderlist", authed(call -> orderList(call, true)));
        route(server, "/pay/api/v1/cabinet/orderinfo/sendOrder", authed(call -> changeOrders(call, 2, 12)));
        route(server, "/pay/api/v1/cabinet/orderinfo/batchSendOrder", authed(call -> changeOrders(call, 2, 12)));
        route(server, "/pay/api/v1/cabinet/orderinfo/wantPutMeal", authed(this::wantPutMeal));
        route(server, "/pay/api/v1/cabinet/orderinfo/batchWantPutMeal", authed(this::wantPutMeal));
        route(server, "/pay/api/v1/cabinet/orderinfo/completePutMeal", authed(call -> changeOrders(call, 12, 13)));
        route(server, "/pay/api/v1/cabinet/orderinfo/batchCompletePutMeal", authed(call -> changeOrders(call, 12, 13)));
        route(server, "/pay/api/v1/takeout/orderinfo/completePutMeal", authed(call -> changeOrders(call, -1, 3)));
        route(server, "/pay/api/v1/takeout/orderinfo/batchCompletePutMeal", authed(call -> changeOrders(call, -1, 3)));
        route(server, "/pay/api/v1/order/info/getCommon", authed(this::orderDetail));
        route(server, "/report/api/v1/cabinet/orderinfo/cabinetOrderAmountReport", authed(call -> riderReport(call, false)));
        route(server, "/report/api/v1/takeout/orderinfo/takeoutOrderAmountReport", authed(call -> riderReport(call, true)));
        route(server, "/auth/api/v1/loginOut", authed(this::logout));
        route(server, "/base/api/v1/shop/manageList", authed(call -> Reply.ok(companyOf(call).get("shops"))));
        route(server, "/report/api/v1/reportMerchant/getHomeData", authed(this::homeData));
        route(server, "/report/api/v1/reportMerchant/businessAnalysis", authed(this::businessAnalysis));
        route(server, "/report/api/v1/reportMerchant/reportBusiness", authed(this::reportBusiness));
        route(server, "/report/api/v1/reportMerchant/dataAnalysis", authed(this::dataAnalysis));
        route(server, "/report/api/v1/reportMerchant/dataRankByDinner", authed(this::dataAnalysis));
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

    private Reply company(Call call) {
        Map<String, String> form = call.form;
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

    private Reply supplier(Call call) {
        Map<String, String> form = call.form;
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

    private Reply appConf(Call call) {
        Map<String, String> form = call.form;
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

    private Reply appVersion(Call call) {
        Map<String, String> form = call.form;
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

    private void apk(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/apk/".length());
        JsonObject version;
        synchronized (state) {
            version = find("appVersions", "apk", name);
        }
        byte[] bytes = version == null ? new byte[0]
                : (version.get("appName").getAsString() + " " + version.get("versionName").getAsString()).getBytes(StandardCharsets.UTF_8);
        send(exchange, version == null ? 404 : 200, bytes, false);
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private String issueToken(JsonObject user) {
        String token = "jwt-" + UUID.randomUUID();
        JsonObject record = new JsonObject();
        record.addProperty("userCode", user.get("userCode").getAsString());
        record.addProperty("issuedAt", now());
        record.addProperty("ended", false);
        tokens.put(token, record);
        return token;
    }

    private long expiry(JsonObject token) {
        return token.get("issuedAt").getAsLong() + state.get("tokenMinutes").getAsLong() * 60_000L;
    }

    /** Answers 401 unless the call carries a live token; a deleted user gets USER_DEL_EXCEPTION. */
    private Handler authed(Handler handler) {
        return call -> {
            JsonObject token = call.authorization == null ? null : tokens.get(call.authorization);
            if (token == null || token.get("ended").getAsBoolean() || now() >= expiry(token)) {
                return new Reply(401, null);
            }
            call.user = find("users", "userCode", token.get("userCode").getAsString());
            if (call.user.has("deleted")) {
                return Reply.error(400, "USER_DELETED", "USER_DEL_EXCEPTION");
            }
            return handler.answer(call);
        };
    }

    private Reply login(Call call, boolean withCaptcha) {
        Map<String, String> form = call.form;
        if (withCaptcha) {
            Integer hole = form.get("sessionKey") == null ? null : captchas.remove(form.get("sessionKey"));
            double position;
            try {
                position = Double.parseDouble(form.get("position"));
            } catch (RuntimeException e) {
                position = Double.NaN;
            }
            if (hole == null || !(Math.abs(position - hole) <= CAPTCHA_TOLERANCE)) {
                return Reply.error(400, "CAPTCHA_ERROR", "滑块验证失败，请重试");
            }
        }
        JsonObject user = find("users", "userCode", form.get("userCode"));
        if (user == null || !user.get("company").getAsString().equals(form.get("supplierCode"))
                || !user.get("password").getAsString().equals(form.get("password"))) {
            return Reply.error(400, "LOGIN_ERROR", "用户名或密码错误");
        }
        if (user.has("deleted")) {
            return Reply.error(400, "USER_DELETED", "USER_DEL_EXCEPTION");
        }
        String token = issueToken(user);
        JsonObject dto = new JsonObject();
        dto.addProperty("jwtToken", token);
        dto.addProperty("expireTime", expiry(tokens.get(token)));
        dto.addProperty("userId", user.get("userId").getAsString());
        return Reply.ok(dto);
    }

    private Reply refreshToken(Call call) {
        JsonObject token = call.form.get("token") == null ? null : tokens.get(call.form.get("token"));
        if (token == null || token.get("ended").getAsBoolean()
                || now() >= token.get("issuedAt").getAsLong() + state.get("refreshDays").getAsLong() * 86_400_000L) {
            return Reply.error(400, "TOKEN_INVALID", "登录已失效，请重新登录");
        }
        token.addProperty("ended", true);
        JsonObject dto = new JsonObject();
        dto.addProperty("jwtToken", issueToken(find("users", "userCode", token.get("userCode").getAsString())));
        return Reply.ok(dto);
    }

    private Reply user(Call call) {
        JsonObject company = find("companies", "code", call.user.get("company").getAsString());
        JsonObject dto = new JsonObject();
        dto.addProperty("supplierId", company.get("supplierId").getAsString());
        dto.addProperty("supplierCode", company.get("code").getAsString());
        dto.addProperty("supplierName", company.get("supplierName").getAsString());
        dto.addProperty("userName", call.user.get("userName").getAsString());
        dto.addProperty("orgId", call.user.get("orgId").getAsInt());
        com.google.gson.JsonArray roles = new com.google.gson.JsonArray();
        for (JsonElement element : call.user.getAsJsonArray("roles")) {
            JsonObject role = element.getAsJsonObject().deepCopy();
            role.addProperty("userId", Integer.parseInt(call.user.get("userId").getAsString()));
            role.addProperty("supplierCode", company.get("code").getAsInt());
            role.addProperty("supplierId", company.get("supplierId").getAsInt());
            roles.add(role);
        }
        dto.add("roleList", roles);
        return Reply.ok(dto);
    }

    private Reply organisations(Call call) {
        return Reply.ok(find("companies", "code", call.user.get("company").getAsString()).get("orgs"));
    }

    /** A picture with a dark hole at a random x, and the block that fills it. */
    private Reply captcha(Call call) {
        int x = CAPTCHA_BLOCK + random.nextInt(CAPTCHA_WIDTH - 3 * CAPTCHA_BLOCK);
        int y = random.nextInt(CAPTCHA_HEIGHT - CAPTCHA_BLOCK);
        String key = UUID.randomUUID().toString();
        captchas.put(key, x);
        lastCaptchaHole = x;
        BufferedImage back = new BufferedImage(CAPTCHA_WIDTH, CAPTCHA_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D painter = back.createGraphics();
        painter.setColor(new Color(0x90CAF9));
        painter.fillRect(0, 0, CAPTCHA_WIDTH, CAPTCHA_HEIGHT);
        painter.setColor(new Color(0x455A64));
        painter.fillRect(x, y, CAPTCHA_BLOCK, CAPTCHA_BLOCK);
        painter.dispose();
        BufferedImage block = new BufferedImage(CAPTCHA_BLOCK, CAPTCHA_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        painter = block.createGraphics();
        painter.setColor(new Color(0xFFA000));
        painter.fillRect(0, y, CAPTCHA_BLOCK, CAPTCHA_BLOCK);
        painter.dispose();
        JsonObject dto = new JsonObject();
        dto.addProperty("key", key);
        dto.addProperty("backUrl", png(back));
        dto.addProperty("frontUrl", png(block));
        dto.addProperty("yPositon", y);
        dto.addProperty("retryNum", 0);
        dto.addProperty("limited", false);
        dto.addProperty("enable", true);
        return Reply.ok(dto);
    }

    private static String png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private Reply verification(Call call) {
        if (find("users", "phone", call.form.get("phoneNumber")) == null) {
            return Reply.error(400, "PHONE_NOT_FOUND", "手机号未注册");
        }
        codes.put(call.form.get("phoneNumber"), String.format("%06d", random.nextInt(1_000_000)));
        return Reply.ok(JsonNull.INSTANCE);
    }

    private Reply forgetPassword(Call call) {
        String code = codes.get(call.form.get("mobile"));
        if (code == null || !code.equals(call.form.get("mobileCode"))) {
            return Reply.error(400, "CODE_ERROR", "验证码错误");
        }
        String password = call.form.get("newPassword");
        if (password == null || password.length() < 6) {
            return Reply.error(400, "PASSWORD_ERROR", "密码至少6位");
        }
        codes.remove(call.form.get("mobile"));
        find("users", "phone", call.form.get("mobile")).addProperty("password", password);
        return Reply.ok(JsonNull.INSTANCE);
    }

    // ---- orders: seeded per company, times relative to the server's start; changes persist

    private JsonObject companyOf(Call call) {
        return find("companies", "code", call.user.get("company").getAsString());
    }

    /** The rows of a company table that belong to the asked shop. */
    private Reply ofShop(Call call, String table) {
        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        for (JsonElement row : companyOf(call).getAsJsonArray(table)) {
            if (row.getAsJsonObject().get("shopId").getAsString().equals(call.form.get("shopId"))) {
                rows.add(row);
            }
        }
        return Reply.ok(rows);
    }

    private static com.google.gson.JsonArray leafAddresses(com.google.gson.JsonArray tree, com.google.gson.JsonArray leaves) {
        for (JsonElement element : tree) {
            com.google.gson.JsonArray children = element.getAsJsonObject().getAsJsonArray("addressDtoList");
            if (children == null || children.size() == 0) {
                leaves.add(element);
            } else {
                leafAddresses(children, leaves);
            }
        }
        return leaves;
    }

    private List<JsonObject> orders;

    /** The seeded orders, made once: "copies" repeats a row, minutes are counted from now. */
    private List<JsonObject> orders() {
        if (orders == null) {
            orders = new ArrayList<>();
            long now = now();
            for (JsonElement element : state.getAsJsonArray("orders")) {
                JsonObject seed = element.getAsJsonObject();
                long start = now + (seed.has("days") ? seed.get("days").getAsLong() : 0) * 86_400_000L;
                int copies = seed.has("copies") ? seed.get("copies").getAsInt() : 1;
                for (int i = 1; i <= copies; i++) {
                    JsonObject order = seed.deepCopy();
                    order.remove("copies");
                    if (copies > 1) {
                        order.addProperty("orderId", seed.get("orderId").getAsString() + "-" + i);
                    }
                    for (String time : new String[]{"putStart", "takeEnd", "planArrive", "orderCreate"}) {
                        if (order.has(time + "Minutes")) {
                            order.addProperty(time + "Time", start + order.remove(time + "Minutes").getAsLong() * 60_000L + i);
                        }
                    }
                    order.addProperty("dinnerDate", start);
                    orders.add(order);
                }
            }
        }
        return orders;
    }

    private JsonObject order(String orderId) {
        for (JsonObject order : orders()) {
            if (order.get("orderId").getAsString().equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    private static String field(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsString() : "";
    }

    /** An order as the lists show it, its names looked up in the company's tables. */
    private JsonObject orderDto(JsonObject company, JsonObject order) {
        JsonObject dto = order.deepCopy();
        dto.remove("foods");
        dto.remove("company");
        for (JsonElement shop : company.getAsJsonArray("shops")) {
            if (field(shop.getAsJsonObject(), "shopId").equals(field(order, "shopId"))) {
                dto.addProperty("shopName", field(shop.getAsJsonObject(), "shopName"));
            }
        }
        for (JsonElement type : company.getAsJsonArray("dinnerTypes")) {
            if (field(type.getAsJsonObject(), "dinnerId").equals(field(order, "dinnerTypeId"))) {
                dto.addProperty("dinnerTypeName", field(type.getAsJsonObject(), "dinnerName"));
            }
        }
        JsonObject cabinet = cabinet(company, field(order, "cabinetId"));
        if (cabinet != null) {
            dto.addProperty("cabinetName", field(cabinet, "cabinetName"));
            dto.addProperty("cabinetStatus", cabinet.get("cabinetStatus").getAsInt());
        }
        StringBuilder desc = new StringBuilder();
        int total = 0;
        for (JsonElement element : order.getAsJsonArray("foods")) {
            JsonObject food = element.getAsJsonObject();
            desc.append(desc.length() == 0 ? "" : "、").append(field(food, "foodName")).append("x").append(food.get("foodNum").getAsInt());
            total += food.get("foodNum").getAsInt() * food.get("foodPrice").getAsInt();
        }
        dto.addProperty("orderDetailDesc", desc.toString());
        dto.addProperty("totalPayAmount", total + dto.get("serviceAmount").getAsInt() - dto.get("orderDiscountAmount").getAsInt());
        return dto;
    }

    private static JsonObject cabinet(JsonObject company, String cabinetId) {
        for (JsonElement cabinet : company.getAsJsonArray("cabinets")) {
            if (field(cabinet.getAsJsonObject(), "cabinetId").equals(cabinetId)) {
                return cabinet.getAsJsonObject();
            }
        }
        return null;
    }

    /** A page ("start" is the page number) of the company's orders that pass every filter. */
    private Reply orderList(Call call, boolean takeout) {
        Map<String, String> form = call.form;
        String day = form.get("dinnerDate");
        List<JsonObject> passed = new ArrayList<>();
        for (JsonObject order : orders()) {
            if (!field(order, "company").equals(call.user.get("company").getAsString())
                    || order.get("takeout").getAsBoolean() != takeout
                    || !String.valueOf(order.get("allStatus").getAsInt()).equals(form.get("allStatus"))
                    || !matches(form.get("shopId"), field(order, "shopId"))
                    || !matches(form.get("dinnerTypeId"), field(order, "dinnerTypeId"))
                    || !matches(form.get("cabinetId"), field(order, "cabinetId"))
                    || (day != null && !day.isEmpty() && !day.equals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(order.get("dinnerDate").getAsLong()))))
                    || (form.get("addressFullCode") != null && !field(order, "addressFullCode").startsWith(form.get("addressFullCode")))) {
                continue;
            }
            passed.add(order);
        }
        int page = Integer.parseInt(form.get("start"));
        int limit = Integer.parseInt(form.get("limit"));
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(passed.size(), page * limit); i++) {
            list.add(orderDto(companyOf(call), passed.get(i)));
        }
        JsonObject dto = new JsonObject();
        dto.add("list", list);
        return Reply.ok(dto);
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }

    /** The orders of "orderId" or "orderIds" (a,b,...), all of this company, or null. */
    private List<JsonObject> asked(Call call) {
        String ids = call.form.containsKey("orderIds") ? call.form.get("orderIds") : call.form.get("orderId");
        List<JsonObject> asked = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            JsonObject order = order(id);
            if (order == null || !field(order, "company").equals(call.user.get("company").getAsString())) {
                return null;
            }
            asked.add(order);
        }
        return asked;
    }

    /** Moves the asked orders from one status (-1: any but the target) to the next. */
    private Reply changeOrders(Call call, int from, int to) {
        List<JsonObject> asked = asked(call);
        if (asked == null) {
            return Reply.error(400, "ORDER_NOT_FOUND", "订单不存在");
        }
        for (JsonObject order : asked) {
            int status = order.get("allStatus").getAsInt();
            if (from == -1 ? status == to : status != from) {
                return Reply.error(400, "ORDER_STATUS_ERROR", "订单" + field(order, "orderId") + "状态已变更");
            }
        }
        for (JsonObject order : asked) {
            order.addProperty("allStatus", to);
            if (to == 3) {
                order.addProperty("actualArriveTime", now());
            }
        }
        return Reply.ok(JsonNull.INSTANCE);
    }

    /** Gives each asked order the lowest free grid of its cabinet; answers the orders with them. */
    private Reply wantPutMeal(Call call) {
        List<JsonObject> asked = asked(call);
        if (asked == null) {
            return Reply.error(400, "ORDER_NOT_FOUND", "订单不存在");
        }
        JsonObject company = companyOf(call);
        for (JsonObject order : asked) {
            JsonObject cabinet = cabinet(company, field(order, "cabinetId"));
            if (order.get("allStatus").getAsInt() != 12) {
                return Reply.error(400, "ORDER_STATUS_ERROR", "订单" + field(order, "orderId") + "状态已变更");
            }
            if (cabinet.get("cabinetStatus").getAsInt() == 2) {
                return Reply.error(400, "CABINET_MAINTAINING", field(cabinet, "cabinetName") + "维保中");
            }
        }
        com.google.gson.JsonArray answer = new com.google.gson.JsonArray();
        for (JsonObject order : asked) {
            if (!order.has("cabinetGridCode")) {
                JsonObject cabinet = cabinet(company, field(order, "cabinetId"));
                java.util.Set<String> used = new java.util.HashSet<>();
                for (JsonObject other : orders()) {
                    if (field(other, "cabinetId").equals(field(order, "cabinetId")) && other.has("cabinetGridCode")) {
                        used.add(field(other, "cabinetGridCode"));
                    }
                }
                String grid = null;
                for (int number = 1; number <= cabinet.get("grids").getAsInt() && grid == null; number++) {
                    grid = used.contains(String.valueOf(number)) ? null : String.valueOf(number);
                }
                if (grid == null) {
                    return Reply.error(400, "CABINET_FULL", field(cabinet, "cabinetName") + "格口已满");
                }
                order.addProperty("cabinetGridCode", grid);
                order.addProperty("cabinetGrid", grid + "号");
            }
            answer.add(orderDto(company, order));
        }
        return Reply.ok(answer);
    }

    private Reply orderDetail(Call call) {
        List<JsonObject> asked = asked(call);
        if (asked == null || asked.size() != 1) {
            return Reply.error(400, "ORDER_NOT_FOUND", "订单不存在");
        }
        JsonObject order = asked.get(0);
        JsonObject company = companyOf(call);
        JsonObject info = orderDto(company, order);
        JsonObject dto = new JsonObject();
        dto.add("orderInfo", info);
        dto.add("zysOrderInfoCabinet", info);
        com.google.gson.JsonArray grids = new com.google.gson.JsonArray();
        if (order.has("cabinetGridCode")) {
            JsonObject grid = new JsonObject();
            grid.addProperty("cabinetGridCode", field(order, "cabinetGridCode"));
            grids.add(grid);
        }
        dto.add("cabinetGridRecordList", grids);
        dto.add("cabinetVo", cabinet(company, field(order, "cabinetId")));
        dto.add("orderDetailList", order.get("foods"));
        JsonObject buyer = new JsonObject();
        buyer.addProperty("mobile", field(order, "buyerMobile"));
        dto.add("supplierUser", buyer);
        JsonObject takeout = new JsonObject();
        for (String key : new String[]{"addressDetails", "addressFullName", "eaterMobile", "eaterName", "addressFullCode", "actualArriveTime", "planArriveTime"}) {
            if (order.has(key)) {
                takeout.add(key, order.get(key));
            }
        }
        dto.add("orderInfoTakeout", takeout);
        return Reply.ok(dto);
    }

    // ---- reports: computed from the company's orders, by the day of each order's dinner date

    private static final String[] PAY_METHODS = {"alipay", "weChat", "wallte", "best", "cash"};

    private static long dayStart(long time) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private static long addDays(long day, int days) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(day);
        calendar.add(java.util.Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    /** The company's orders of these shops (all when null) whose dinner date is in [from, to). */
    private List<JsonObject> ordersIn(Call call, java.util.Set<String> shops, long from, long to) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : orders()) {
            long day = order.get("dinnerDate").getAsLong();
            if (field(order, "company").equals(call.user.get("company").getAsString()) && day >= from && day < to
                    && (shops == null || shops.contains(field(order, "shopId")))) {
                found.add(orderDto(companyOf(call), order));
            }
        }
        return found;
    }

    private static boolean refunded(JsonObject order) {
        return order.has("refunded") && order.get("refunded").getAsBoolean();
    }

    /** Trade (every order), refund (refunded ones) and receipts (their difference) of the orders. */
    private static JsonObject sums(List<JsonObject> orders) {
        long trade = 0;
        long refund = 0;
        int refunds = 0;
        for (JsonObject order : orders) {
            long amount = order.get("totalPayAmount").getAsLong();
            trade += amount;
            if (refunded(order)) {
                refund += amount;
                refunds++;
            }
        }
        JsonObject sums = new JsonObject();
        sums.addProperty("receiveAmount", trade - refund);
        sums.addProperty("tradAmount", trade);
        sums.addProperty("tradNum", orders.size());
        sums.addProperty("refundAmount", refund);
        sums.addProperty("refundNum", refunds);
        return sums;
    }

    private Reply homeData(Call call) {
        long today = dayStart(now());
        return Reply.ok(sums(ordersIn(call, null, today, addDays(today, 1))));
    }

    private JsonObject shop(Call call, String shopId) {
        for (JsonElement shop : companyOf(call).getAsJsonArray("shops")) {
            if (field(shop.getAsJsonObject(), "shopId").equals(shopId)) {
                return shop.getAsJsonObject();
            }
        }
        return null;
    }

    /** One shop's (or all the orders') collected figures by payment method and by meal. */
    private JsonObject analysis(JsonObject shop, List<JsonObject> orders) {
        JsonObject dto = new JsonObject();
        if (shop != null) {
            dto.addProperty("shopName", field(shop, "shopName"));
            dto.addProperty("shopId", shop.get("shopId").getAsInt());
            dto.addProperty("retailEnable", shop.has("retailEnable") && shop.get("retailEnable").getAsBoolean());
        }
        Map<String, long[]> byMeal = new java.util.LinkedHashMap<>();
        long collected = 0;
        int collectedNum = 0;
        for (String method : PAY_METHODS) {
            dto.addProperty(method + "Amount", 0L);
            dto.addProperty(method + "Num", 0);
        }
        for (JsonObject order : orders) {
            if (refunded(order)) {
                continue;
            }
            long amount = order.get("totalPayAmount").getAsLong();
            String method = order.has("payMethod") ? field(order, "payMethod") : "wallte";
            dto.addProperty(method + "Amount", dto.get(method + "Amount").getAsLong() + amount);
            dto.addProperty(method + "Num", dto.get(method + "Num").getAsInt() + 1);
            long[] meal = byMeal.computeIfAbsent(field(order, "dinnerTypeName"), name -> new long[2]);
            meal[0] += amount;
            meal[1]++;
            collected += amount;
            collectedNum++;
        }
        dto.addProperty("collectedAmount", collected);
        dto.addProperty("collectedNum", collectedNum);
        com.google.gson.JsonArray meals = new com.google.gson.JsonArray();
        byMeal.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0])).forEach(meal -> {
            JsonObject row = new JsonObject();
            row.addProperty("dinnerName", meal.getKey());
            row.addProperty("collectedAmount", meal.getValue()[0]);
            row.addProperty("collectedNum", meal.getValue()[1]);
            meals.add(row);
        });
        dto.add("dinnerDataRankRes", meals);
        return dto;
    }

    /** Per shop of the company (or of these shops), most collected first. */
    private com.google.gson.JsonArray perShop(Call call, java.util.Set<String> shops, long from, long to) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : companyOf(call).getAsJsonArray("shops")) {
            JsonObject shop = element.getAsJsonObject();
            if (shops == null || shops.contains(field(shop, "shopId"))) {
                rows.add(analysis(shop, ordersIn(call, java.util.Collections.singleton(field(shop, "shopId")), from, to)));
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("collectedAmount").getAsLong(), a.get("collectedAmount").getAsLong()));
        com.google.gson.JsonArray array = new com.google.gson.JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private Reply businessAnalysis(Call call) {
        long today = dayStart(now());
        com.google.gson.JsonArray trade = new com.google.gson.JsonArray();
        for (int day = -6; day <= 0; day++) {
            long start = addDays(today, day);
            JsonObject row = new JsonObject();
            row.addProperty("date", start);
            row.addProperty("receiveAmount", sums(ordersIn(call, null, start, addDays(start, 1))).get("receiveAmount").getAsLong());
            trade.add(row);
        }
        JsonObject dto = new JsonObject();
        dto.add("reportTradeDataList", trade);
        dto.add("reportDataAnalysisRes", analysis(null, ordersIn(call, null, today, addDays(today, 1))));
        dto.add("reportDataRankRes", perShop(call, null, today, addDays(today, 1)));
        return Reply.ok(dto);
    }

    /**
     * Days (type 1, the last seven) or weeks from Monday (type 2, the last four), oldest first, of
     * the listed shops (all when none is listed).
     */
    private Reply reportBusiness(Call call) {
        java.util.Set<String> shops = new java.util.HashSet<>();
        for (int i = 0; call.form.containsKey("shopIdList[" + i + "]"); i++) {
            shops.add(call.form.get("shopIdList[" + i + "]"));
        }
        if (shops.isEmpty()) {
            for (JsonElement shop : companyOf(call).getAsJsonArray("shops")) {
                shops.add(field(shop.getAsJsonObject(), "shopId"));
            }
        }
        boolean weeks = "2".equals(call.form.get("type"));
        long last = dayStart(now());
        if (weeks) {
            java.util.Calendar monday = java.util.Calendar.getInstance();
            monday.setTimeInMillis(last);
            monday.add(java.util.Calendar.DAY_OF_MONTH, -((monday.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7));
            last = monday.getTimeInMillis();
        }
        int length = weeks ? 7 : 1;
        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        for (int i = weeks ? -3 : -6; i <= 0; i++) {
            long start = addDays(last, i * length);
            long end = addDays(start, length);
            JsonObject row = new JsonObject();
            row.addProperty("startDate", start);
            row.addProperty("endDate", end - 1);
            row.add("shopAndRetailData", sums(ordersIn(call, shops, start, end)));
            java.util.Set<String> canteens = new java.util.HashSet<>();
            java.util.Set<String> retail = new java.util.HashSet<>();
            for (String shopId : shops) {
                JsonObject shop = shop(call, shopId);
                (shop != null && shop.has("retailEnable") && shop.get("retailEnable").getAsBoolean() ? retail : canteens).add(shopId);
            }
            for (String part : new String[]{"shopData", "retailData"}) {
                JsonObject sums = sums(ordersIn(call, part.equals("shopData") ? canteens : retail, start, end));
                JsonObject data = new JsonObject();
                data.addProperty("receiveAmount", sums.get("receiveAmount").getAsLong());
                data.addProperty("receiveNum", sums.get("tradNum").getAsInt() - sums.get("refundNum").getAsInt());
                row.add(part, data);
            }
            rows.add(row);
        }
        return Reply.ok(rows);
    }

    private static void orgShops(com.google.gson.JsonArray orgs, String orgId, boolean inside, java.util.Set<String> shops) {
        for (JsonElement element : orgs) {
            JsonObject org = element.getAsJsonObject();
            boolean in = inside || field(org, "orgId").equals(orgId);
            if (in && org.has("shopIds")) {
                for (JsonElement shop : org.getAsJsonArray("shopIds")) {
                    shops.add(shop.getAsString());
                }
            }
            orgShops(org.getAsJsonArray("orgList"), orgId, in, shops);
        }
    }

    /** Per shop of the organisation and below, over the days from startDate to endDate. */
    private Reply dataAnalysis(Call call) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
        long from;
        long to;
        try {
            from = format.parse(call.form.get("startDate")).getTime();
            to = addDays(format.parse(call.form.get("endDate")).getTime(), 1);
        } catch (java.text.ParseException | NullPointerException e) {
            return Reply.error(400, "DATE_ERROR", "日期格式错误");
        }
        java.util.Set<String> shops = new java.util.HashSet<>();
        orgShops(companyOf(call).getAsJsonArray("orgs"), call.form.get("orgId"), false, shops);
        return Reply.ok(perShop(call, shops, from, to));
    }

    /** The rider's cupboard (or take-out) orders of today, or of [startTime, endTime]; done ones apart. */
    private Reply riderReport(Call call, boolean takeout) {
        long today = dayStart(now());
        long from = call.form.containsKey("startTime") ? Long.parseLong(call.form.get("startTime")) : today;
        long to = call.form.containsKey("endTime") ? Long.parseLong(call.form.get("endTime")) : addDays(today, 1) - 1;
        long total = 0;
        long done = 0;
        int count = 0;
        int doneCount = 0;
        for (JsonObject order : ordersIn(call, null, dayStart(from), to + 1)) {
            if (order.get("takeout").getAsBoolean() != takeout || !field(order, "rider").equals(call.user.get("userCode").getAsString())) {
                continue;
            }
            count++;
            total += order.get("totalPayAmount").getAsLong();
            if (order.get("allStatus").getAsInt() == (takeout ? 3 : 13)) {
                doneCount++;
                done += order.get("totalPayAmount").getAsLong();
            }
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("totalAmount", total);
        dto.addProperty("totalCount", String.valueOf(count));
        dto.addProperty("putTotalAmount", done);
        dto.addProperty("putCount", String.valueOf(doneCount));
        return Reply.ok(dto);
    }

    /** Ends the token the call names (the caller's own). */
    private Reply logout(Call call) {
        JsonObject token = tokens.get(call.form.get("token"));
        if (token == null || !field(token, "userCode").equals(call.user.get("userCode").getAsString())) {
            return Reply.error(400, "TOKEN_INVALID", "登录已失效");
        }
        token.addProperty("ended", true);
        return Reply.ok(JsonNull.INSTANCE);
    }

    // ---- files: content made from each seeded file's name and size; HEAD, ranges, signed OSS links

    /** Files that answer 503 for now, as a server that can't serve them. */
    private final Set<String> heldFiles = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** The bytes of a seeded file: an image is a PNG of that size in pixels, others a pattern. */
    private byte[] fileContent(String name) {
        JsonObject file;
        synchronized (state) {
            file = find("files", "name", name);
        }
        if (file == null) {
            return null;
        }
        int size = file.get("size").getAsInt();
        if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            Graphics2D painter = image.createGraphics();
            painter.setColor(new Color(name.hashCode() & 0xFFFFFF));
            painter.fillRect(0, 0, size, size);
            painter.dispose();
            return Base64.getDecoder().decode(png(image));
        }
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (name.charAt(i % name.length()) + i / 251);
        }
        return bytes;
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes, boolean head) throws IOException {
        exchange.sendResponseHeaders(code, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** HEAD gives the length; GET the whole file or the asked "bytes=a-b" range (206). */
    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] content = fileContent(name);
        if (content == null || heldFiles.contains(name)) {
            byte[] body = new Gson().toJson(Reply.error(0, content == null ? "FILE_NOT_FOUND" : "FILE_BUSY",
                    content == null ? "文件不存在" : "文件暂不可用").body).getBytes(StandardCharsets.UTF_8);
            send(exchange, content == null ? 404 : 503, body, false);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) {
            exchange.getResponseHeaders().add("Content-Length", String.valueOf(content.length));
            send(exchange, 200, new byte[0], true);
        } else if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring("bytes=".length()).split("-");
            int from = Integer.parseInt(bounds[0]);
            int to = bounds.length > 1 && !bounds[1].isEmpty() ? Math.min(Integer.parseInt(bounds[1]), content.length - 1) : content.length - 1;
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
            send(exchange, 206, java.util.Arrays.copyOfRange(content, from, to + 1), false);
        } else {
            send(exchange, 200, content, false);
        }
    }

    private String signature(String key, long expires) {
        return Integer.toHexString((key + "|" + expires + "|" + state.get("ossSecret").getAsString()).hashCode());
    }

    /** Answers, as plain text, a link on this server to the key's file, signed for ten minutes. */
    private void sign(HttpExchange exchange, String parameter) throws IOException {
        String key = form(exchange).get(parameter);
        if (key == null || fileContent(key) == null) {
            send(exchange, 404, new byte[0], false);
            return;
        }
        long expires = now() + 600_000L;
        String link = baseUrl() + "oss/" + key + "?expires=" + expires + "&signature=" + signature(key, expires);
        send(exchange, 200, link.getBytes(StandardCharsets.UTF_8), false);
    }

    /** An OSS file, only through a link whose signature holds and has not expired. */
    private void ossFile(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/oss/".length());
        Map<String, String> query = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), query);
        long expires;
        try {
            expires = Long.parseLong(query.get("expires"));
        } catch (NumberFormatException e) {
            expires = 0;
        }
        if (expires < now() || !signature(key, expires).equals(query.get("signature"))) {
            send(exchange, 403, new byte[0], false);
            return;
        }
        serveFile(exchange, key);
    }

    /** The file answers 503 until released, as a server that can't serve it for now. */
    public void holdFile(String name, boolean held) {
        if (held) {
            heldFiles.add(name);
        } else {
            heldFiles.remove(name);
        }
    }

    // ---- server-side changes and the rider's phone

    /** The SMS code last sent to this phone, or null. */
    public String sentCode(String phone) {
        synchronized (state) {
            return codes.get(phone);
        }
    }

    /** Where the hole of the last captcha is, as the rider sees it in the picture. */
    public int lastCaptchaHole() {
        synchronized (state) {
            return lastCaptchaHole;
        }
    }

    /** The user is deleted on the server: its calls get USER_DEL_EXCEPTION from now on. */
    public void deleteUser(String userCode) {
        synchronized (state) {
            find("users", "userCode", userCode).addProperty("deleted", true);
        }
    }

    /** Moves the server's clock on, so that tokens expire. */
    public void advanceClock(long millis) {
        synchronized (state) {
            clockOffset += millis;
        }
    }

    /** Publishes another version of the app. */
    public void setVersionCode(String appPackage, int versionCode) {
        synchronized (state) {
            find("appVersions", "appPackage", appPackage).addProperty("versionCode", versionCode);
        }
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

    // ---- call chain: its init, its strategy, and the spans sent to the trace collector

    /** Spans received at /api/traces, in order. */
    private final List<io.jaegertracing.thriftjava.Span> spans = new ArrayList<>();

    public List<io.jaegertracing.thriftjava.Span> spans() {
        synchronized (spans) {
            return new ArrayList<>(spans);
        }
    }

    /** The seed's call-chain app of this key and secret, or null. */
    private JsonObject callChainApp(String appKey, String appSecret) {
        JsonObject app = state.getAsJsonObject("callChainApps").getAsJsonObject(String.valueOf(appKey));
        return app != null && app.get("appSecret").getAsString().equals(appSecret) ? app : null;
    }

    /** JSON InitRequest; a known app gets a guid for the device (by its android id). */
    private Reply callChainInit(JsonObject request) {
        JsonObject reply = new JsonObject();
        JsonObject app = callChainApp(request.get("appId").getAsString(), request.get("appSecret").getAsString());
        reply.addProperty("success", app != null);
        if (app != null) {
            String guid = UUID.nameUUIDFromBytes((request.get("appId").getAsString() + "/" + request.get("androidId")).getBytes(StandardCharsets.UTF_8)).toString();
            app.getAsJsonObject("guids").addProperty(guid, true);
            JsonObject result = new JsonObject();
            result.addProperty("guid", guid);
            reply.add("resultObject", result);
        } else {
            reply.addProperty("msg", "unknown app");
        }
        return Reply.ok(reply);
    }

    /** The app's strategy for a guid it was given. */
    private Reply callChainMetrics(Call call) {
        JsonObject app = callChainApp(call.form.get("appKey"), call.form.get("appSecret"));
        JsonObject reply = new JsonObject();
        if (app == null || !app.getAsJsonObject("guids").has(String.valueOf(call.form.get("guid")))) {
            reply.addProperty("errorCode", "GUID_INVALID");
            reply.addProperty("code", GUID_INVALID);
            return Reply.ok(reply);
        }
        reply.addProperty("errorCode", "SUCCESS");
        reply.addProperty("code", 0);
        reply.add("bizContent", app.get("strategy"));
        return Reply.ok(reply);
    }

    // ---- monitor: upgrade check, guid fix and reports

    /** The code of an answer to a guid the server did not give. */
    private static final int GUID_INVALID = 30406;
    /** The bodies of the reports taken (metrics: "d", exceptions: "type"), in order. */
    private final List<JsonObject> reports = new ArrayList<>();
    private boolean refusingReports;

    public List<JsonObject> reports() {
        synchronized (state) {
            return new ArrayList<>(reports);
        }
    }

    /** While refusing, every report is answered success=false, as a server that can't take it now. */
    public void refuseReports(boolean refusing) {
        synchronized (state) {
            refusingReports = refusing;
        }
    }

    /**
     * A call of the app (by its key or numeric id) under a guid: refused while refusing, 30406 for
     * a guid it did not give; a report's body, if any, is kept.
     */
    private Reply report(String appId, JsonElement guid, JsonElement body) {
        JsonObject app = state.getAsJsonObject("callChainApps").getAsJsonObject(appId);
        JsonObject reply = new JsonObject();
        if (app == null || guid == null || !app.getAsJsonObject("guids").has(guid.getAsString())) {
            reply.addProperty("code", String.valueOf(GUID_INVALID));
            reply.addProperty("msg", "guid invalid");
        } else if (refusingReports && body != null) {
            reply.addProperty("code", "503");
            reply.addProperty("msg", "busy");
        } else {
            reply.addProperty("success", true);
            reply.addProperty("code", "0");
            if (body != null) {
                reports.add(body.getAsJsonObject());
            }
        }
        return Reply.ok(reply);
    }

    /** Jaeger's HTTP collector: a Thrift (binary) Batch of spans. */
    private void traces(HttpExchange exchange) throws IOException {
        // Any Content-Type is parsed as binary Thrift here, whereas Jaeger's collector answers 400
        // to a Content-Type other than its Thrift types.
        Batch batch = new Batch();
        try {
            new TDeserializer().deserialize(batch, readAll(exchange));
        } catch (org.apache.thrift.TException e) {
            send(exchange, 400, new byte[0], false);
            return;
        }
        synchronized (spans) {
            spans.addAll(batch.getSpans());
        }
        send(exchange, 202, new byte[0], false);
    }

    /** The request body, uncompressed when it comes gzip-encoded. */
    private static byte[] readAll(HttpExchange exchange) throws IOException {
        boolean gzip = "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"));
        try (InputStream in = gzip ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    /** The reply's body as JSON (none when it has none), with its code. */
    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes = reply.body == null || reply.body instanceof JsonNull
                ? new byte[0] : new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        send(exchange, reply.code, bytes, false);
    }

    // ---- plumbing

    interface Handler {
        Reply answer(Call call);
    }

    /** A request: its form and its Authorization header; user is set once the token is checked. */
    static final class Call {
        final Map<String, String> form;
        final String authorization;
        JsonObject user;

        Call(Map<String, String> form, String authorization) {
            this.form = form;
            this.authorization = authorization;
        }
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

    /** A route whose request body is one JSON object. */
    private void jsonRoute(HttpServer server, String path, java.util.function.Function<JsonObject, Reply> handler) {
        server.createContext(path, exchange -> {
            JsonObject body = JsonParser.parseString(new String(readAll(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
            Reply reply;
            synchronized (state) {
                reply = handler.apply(body);
            }
            send(exchange, reply);
        });
    }

    private void route(HttpServer server, String path, Handler handler) {
        server.createContext(path, exchange -> {
            Reply reply;
            synchronized (state) {
                try {
                    reply = handler.answer(new Call(form(exchange), exchange.getRequestHeaders().getFirst("Authorization")));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    JsonObject body = new JsonObject();
                    body.addProperty("code", 500);
                    body.addProperty("message", String.valueOf(e));
                    reply = new Reply(500, body);
                }
            }
            send(exchange, reply);
        });
    }

    /** The query and the url-encoded form body, as one map. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        parse(new String(readAll(exchange), StandardCharsets.UTF_8), form);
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
