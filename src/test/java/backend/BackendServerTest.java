/*
 * Runs the app's HTTP layer against a local BackendServer under Robolectric. setUp gives
 * Activities a built activity, starts a new server, and puts the "OkHttp" tool and the server's
 * base URL into the shared HttpTools. tearDown stops the server after each test. The tests check
 * company and supplier lookups, the switch config gateway, the version check, and fixed host names
 * once the server's DNS tool is installed.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpFactory;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;
import com.syvotro.android.boot.switch_config.dto.SwitchConfigDto;
import com.syvotro.android.boot.switch_config.gateway.HttpGetSwitchConfigGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melvenex.canteen.activity.singleton.Activities;

@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Activities.getInstance().init(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        backend = BackendServer.start();
        HttpTools.getInstance().setHttpTool(ZysHttpFactory.create("OkHttp"));
        // Later posts give bare paths such as "getAppVersion", so they depend on this base URL.
        HttpTools.getInstance().setBaseUrl(backend.baseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Params alternate name and value, as in "supplierCode", "100001"; the reply's data is parsed
     * as a JsonObject.
     */
    private static ZysHttpResponse<JsonObject> post(String url, String... params) {
        return ZysApiUtil.parseResponse(HttpTools.getInstance().post(url, params), JsonObject.class);
    }

    @Test
    public void companyLookupAndSupplierComeFromTheSeed() {
        ZysHttpResponse<JsonObject> company = post(backend.baseUrl() + "base/api/v1/ImsOpenMerchant/getBySupplier",
                "supplierCode", "100001");
        assertTrue(company.success);
        assertEquals("示例职工食堂", company.data.get("meName").getAsString());
        // The company's address is expected to be the server's own base URL.
        assertEquals(backend.baseUrl(), company.data.get("implemetnAddress").getAsString());

        ZysHttpResponse<JsonObject> supplier = post("base/api/v1/supplier/getByCode", "supplierCode", "200002");
        assertEquals("二号餐饮", supplier.data.get("supplierName").getAsString());

        // An unknown code gives success false and the error text, not an exception.
        ZysHttpResponse<JsonObject> unknown = post("base/api/v1/ImsOpenMerchant/getBySupplier", "supplierCode", "9999");
        assertFalse(unknown.success);
        assertEquals("企业编号不存在", unknown.errorMessage);
    }

    @Test
    public void appConfigReachesTheSwitchConfigGatewayAndVersionCheckAnswers() {
        HttpGetSwitchConfigGateway gateway = new HttpGetSwitchConfigGateway(HttpTools.getInstance(), RuntimeEnvironment.getApplication());
        SwitchConfigDto config = gateway.getSwitchConfig("100001");
        // modules 29#33#37: camera, dinner offer, cabinet
        assertTrue(config.cameraEnable);
        assertTrue(config.dinnerOfferEnable);
        assertTrue(config.cabinetEnable);
        assertFalse(config.newsEnable);
        // An unknown company gives null, and the gateway keeps the server's error text for
        // getmErrorMessage.
        assertNull(gateway.getSwitchConfig("9999"));
        assertEquals("企业编号不存在", gateway.getmErrorMessage());

        ZysHttpResponse<JsonObject> version = post("getAppVersion", "appPackage", "com.zqsy.horseMan");
        // The version fields sit one level deeper, in data.data.
        JsonObject info = version.data.getAsJsonObject("data");
        assertEquals(2, info.get("versionCode").getAsInt());
        assertEquals(backend.baseUrl() + "apk/horseMan-1.1.0.apk", info.get("appUrl").getAsString());
        assertEquals("应用不存在", post("getAppVersion", "appPackage", "other").errorMessage);
    }

    @Test
    public void theDnsSettingPointsTheHostsTheCodeNamesAtTheStandIn() throws Exception {
        // All three settings are applied before the posts: fixed hosts on the server, its DNS tool
        // in the HTTP tool, and no host name check. With them, both the https and the http host
        // names below reach this server.
        backend.withFixedHosts();
        HttpTools.getInstance().getHttpTool().setDnsTool(backend.dnsTool());
        HttpTools.getInstance().getHttpTool().setSkipHostVerify(true);

        ZysHttpResponse<JsonObject> company = post("https://cms.canteen-api.example/base/api/v1/ImsOpenMerchant/getBySupplier",
                "supplierCode", "200002");
        // Through this path, supplier 200002 is a company with its own name, unlike the supplier
        // name that the first test reads.
        assertEquals("第二食堂", company.data.get("meName").getAsString());
        ZysHttpResponse<JsonObject> version = post("http://cms.update.example:30020/getAppVersion",
                "appPackage", "com.zqsy.horseMan");
        assertEquals("1.1.0", version.data.getAsJsonObject("data").get("versionName").getAsString());
    }
}
