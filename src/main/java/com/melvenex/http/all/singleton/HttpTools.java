/*
 * Provides one shared Http facade that forwards every request, cancel, base URL, proxy and config
 * call to a BaseHttp backend. The backend is created during construction by loading
 * com.melvenex.canteen.okhttp.OkHttp by name through reflection, and setHttpTool can replace it
 * later. The remaining methods add debugging pieces, an HTTP log view or an HTTP test view, to the
 * first box held by Boxes.
 */
package com.melvenex.http.all.singleton;

import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.http_logger.ui.HttpLogPiece;
import com.syvotro.android.http_test.ui.HttpTestPiece;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.Http;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.BitmapResponse;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.canteen.http.response.StringResponse;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.Proxy;
import java.util.Map;

public class HttpTools implements Http {

    /**
     * Created eagerly when the class loads, so the reflective backend lookup runs only once.
     */
    private static final HttpTools ourInstance = new HttpTools();

    public static HttpTools getInstance() {
        return ourInstance;
    }

    private BaseHttp httpTool;

    /**
     * Each caught failure only prints a stack trace and leaves httpTool null, so setHttpTool must
     * then supply a backend before any delegating method is used.
     */
    private HttpTools() {
        try {
            Class clazz = Class.forName("com.melvenex.canteen.okhttp.OkHttp");
            // Requires a public no-argument constructor on the loaded class.
            Constructor constructor = clazz.getConstructor(new Class[]{});
            Object object = constructor.newInstance(new Object[]{});
            httpTool = (BaseHttp) object;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public BaseHttp getHttpTool() {
        return httpTool;
    }

    /**
     * A null argument is ignored, and the current backend is kept.
     */
    public void setHttpTool(BaseHttp httpTool) {
        if (httpTool != null) {
            this.httpTool = httpTool;
        }
    }

    /**
     * Each overload below passes its arguments unchanged to the backend and returns the backend's
     * response directly.
     */
    @Override
    public ByteArrayResponse getBytes(String url) {
        return httpTool.getBytes(url);
    }

    @Override
    public ByteArrayResponse getBytes(String url, HttpRequestConfig config) {
        return httpTool.getBytes(url, config);
    }

    @Override
    public ByteArrayResponse getBytes(HttpRequest httpRequest) {
        return httpTool.getBytes(httpRequest);
    }

    @Override
    public ByteArrayResponse getBytes(HttpRequest httpRequest, HttpRequestConfig config) {
        return httpTool.getBytes(httpRequest, config);
    }

    @Override
    public BitmapResponse getBitmap(String url) {
        return httpTool.getBitmap(url);
    }

    @Override
    public BitmapResponse getBitmap(String url, HttpRequestConfig config) {
        return httpTool.getBitmap(url, config);
    }

    @Override
    public BitmapResponse getBitmap(HttpRequest httpRequest) {
        return httpTool.getBitmap(httpRequest);
    }

    @Override
    public BitmapResponse getBitmap(HttpRequest httpRequest, HttpRequestConfig config) {
        return httpTool.getBitmap(httpRequest, config);
    }

    @Override
    public StringResponse get(String url) {
        return httpTool.get(url);
    }

    /**
     * The variadic params are passed as given, and the backend decides how they become request
     * parameters.
     */
    @Override
    public StringResponse get(String url, String... params) {
        return httpTool.get(url, params);
    }

    @Override
    public StringResponse get(String url, Map<String, String> params) {
        return httpTool.get(url, params);
    }

    @Override
    public StringResponse get(HttpRequest httpRequest) {
        return httpTool.get(httpRequest);
    }

    @Override
    public StringResponse post(String url) {
        return httpTool.post(url);
    }

    @Override
    public StringResponse post(String url, String... params) {
        return httpTool.post(url, params);
    }

    @Override
    public StringResponse post(String url, Map<String, String> params) {
        return httpTool.post(url, params);
    }

    @Override
    public StringResponse post(HttpRequest httpRequest) {
        return httpTool.post(httpRequest);
    }

    @Override
    public StringResponse request(HttpRequest httpRequest) {
        return httpTool.request(httpRequest);
    }

    @Override
    public StringResponse request(HttpRequest httpRequest, HttpRequestConfig config) {
        return httpTool.request(httpRequest, config);
    }

    /**
     * Cancellation, the base URL and network-connect notices are forwarded to the backend in the
     * same way.
     */
    @Override
    public void cancel(String url) {
        httpTool.cancel(url);
    }

    @Override
    public void setBaseUrl(String url) {
        httpTool.setBaseUrl(url);
    }

    @Override
    public void onNetworkConnect() {
        httpTool.onNetworkConnect();
    }

    /**
     * Relies on Boxes already holding a box at index 0.
     */
    public void showLog() {
        Boxes.getInstance().getBox(0).add(new HttpLogPiece());
    }

    /**
     * Behaves exactly like mergeConfig, because both hand the config to the backend's mergeConfig.
     */
    public void setConfig(HttpRequestConfig httpRequestConfig) {
        httpTool.mergeConfig(httpRequestConfig);
    }

    public void mergeConfig(HttpRequestConfig httpRequestConfig) {
        httpTool.mergeConfig(httpRequestConfig);
    }

    public void showHttpTest() {
        // Adds the test piece only when Boxes holds at least one box; otherwise the call does
        // nothing.
        if (Boxes.getInstance().getBoxes() != null && Boxes.getInstance().getBoxes().size() > 0) {
            Boxes.getInstance().getBox(0).add(new HttpTestPiece());
        }
    }

    /**
     * Uses the same guard as above, and passes url and params to the HttpTestPiece constructor.
     */
    public void showHttpTest(String url, String params) {
        if (Boxes.getInstance().getBoxes() != null && Boxes.getInstance().getBoxes().size() > 0) {
            Boxes.getInstance().getBox(0).add(new HttpTestPiece(url, params));
        }
    }

    /**
     * Forwarded to the backend like the request methods, so a backend must already be set.
     */
    public void setProxy(Proxy httpProxy) {
        this.httpTool.setProxy(httpProxy);
    }
}
