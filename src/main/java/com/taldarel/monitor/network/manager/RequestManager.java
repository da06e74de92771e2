/*
 * Sends every call through one OkHttpClient by enqueueing a POST and parsing the body with Gson
 * into the requested type. The outcome is handed to a Result on the main thread through the
 * Handler. Result's default onError goes to onRequestError, and Report sorts Response_Base answers
 * into success, the GUID_INVALID code, or refusal. Registration, upgrade and exception reports
 * send JSON bodies, while strategy queries, guid reports and metric reports send forms. HTTP
 * errors and bodies that cannot be parsed end in onError, just like network failures.
 */
package com.taldarel.monitor.network.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.taldarel.monitor.Monitor;
import com.taldarel.monitor.base.Response_Base;
import com.taldarel.monitor.db.ExceptionDao;
import com.taldarel.monitor.network.callback.NetworkCallback;
import com.taldarel.monitor.network.entity.Collect_Indicator;
import com.taldarel.monitor.network.entity.IndexBean;
import com.taldarel.monitor.network.entity.ListBean;
import com.taldarel.monitor.network.entity.Tags;
import com.taldarel.monitor.network.request.ExceptionRequest;
import com.taldarel.monitor.network.request.InitRequest;
import com.taldarel.monitor.network.request.UpdataRequest;
import com.taldarel.monitor.network.response.Init_Response;
import com.taldarel.monitor.network.response.Response_AppMonitor;
import com.taldarel.monitor.trafficstats.TrafficStatsBean;
import com.taldarel.monitor.trafficstats.TrafficStatsHelper;
import com.taldarel.monitor.util.AppConfig;
import com.taldarel.monitor.util.Logger2;
import com.taldarel.monitor.util.SystemResourceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The monitor's server: device registration (guid), strategy, upgrade check and reports. Results
 * reach the callback on the main thread; a report that is answered with success leaves the store,
 * any other stays for the next round.
 */
public class RequestManager {

    /** Registration, upgrade and exception reports. */
    public static final String LOGS_URL = "http://logs.tracing.example/";
    /** Strategy and metric reports. */
    public static final String METRIC_URL = "http://metric.tracing.example/";
    /** The server's code for a guid it does not know. */
    private static final String GUID_INVALID = "30406";

    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
    /**
     * One client is shared by all calls, so its connection pool and dispatcher are reused. Each
     * call times out after 10 s for connect and 10 s for read.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper. deliver posts every outcome through it, so callbacks may touch
     * views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final NetworkCallback callback;

    public RequestManager(NetworkCallback callback) {
        this.callback = callback;
    }

    public void requestInit(InitRequest request, final boolean isFixGuid) {
        // On success onInitResponse runs before onInitResult, both with the same answer. isFixGuid
        // is passed through unchanged so the listener can tell the two kinds of init apart.
        post(LOGS_URL + "app/exception/init.do", RequestBody.create(JSON, gson.toJson(request)), Init_Response.class, new Result<Init_Response>() {
            @Override
            public void onAnswer(Init_Response answer) {
                callback.onInitResponse(answer);
                callback.onInitResult(answer, isFixGuid);
            }

            @Override
            public void onError(Throwable error) {
                callback.onInitError(error, isFixGuid);
            }
        });
    }

    public void queryStrategy(String appKey, String appSecret, String guid) {
        RequestBody form = new FormBody.Builder().add("appKey", appKey).add("appSecret", appSecret).add("guid", guid).build();
        // A form post of the three credentials. Failures go to onQueryError instead of
        // onRequestError.
        post(METRIC_URL + "monitor/v1/monitor/metrics", form, Response_AppMonitor.class, new Result<Response_AppMonitor>() {
            @Override
            public void onAnswer(Response_AppMonitor answer) {
                callback.onQueryResult(answer);
            }

            @Override
            public void onError(Throwable error) {
                callback.onQueryError(error);
            }
        });
    }

    public void appUpgrade(UpdataRequest request) {
        post(LOGS_URL + "app/upgrade.do", RequestBody.create(JSON, gson.toJson(request)), Response_Base.class, new Result<Response_Base>() {
            @Override
            public void onAnswer(Response_Base answer) {
                // Only the GUID_INVALID code matters here, and it leads to onGuidFixNeeded. Every
                // other answer is ignored, and failures reach onRequestError.
                if (GUID_INVALID.equals(answer.getCode())) {
                    callback.onGuidFixNeeded();
                }
            }
        });
    }

    /**
     * Tells the server that the device has its guid again.
     */
    public void reportFixGuidResult() {
        RequestBody form = new FormBody.Builder().add("appKey", AppConfig.getInstance().getAppKey())
                .add("appSecret", AppConfig.getInstance().getAppSecret()).add("guid", AppConfig.getInstance().getGuid()).build();
        // A plain Result drops the answer and reports only failures.
        post(LOGS_URL + "app/exception/fixGuid.do", form, Response_Base.class, new Result<Response_Base>());
    }

    /**
     * Sends the collected metrics; once the server takes them, their stored values are deleted
     * and the traffic snapshot the flow was measured up to becomes the next report's baseline.
     */
    public void reportMetrics(String appKey, String appSecret, String guid, String json, final Collect_Indicator indicator, List<TrafficStatsBean> trafficStats) {
        // json is the serialized report. indicator holds the same data as objects and is used
        // after success to find the stored rows to delete.
        RequestBody form = new FormBody.Builder().add("appKey", appKey).add("appSecret", appSecret).add("guid", guid).add("data", json).build();
        post(METRIC_URL + "monitor/v1/monitor/report", form, Response_Base.class, new Report() {
            @Override
            void onTaken() {
                for (IndexBean bean : indicator.getD()) {
                    // Only lists whose first value has a row key came from the store. Values built
                    // by reportMetric carry a null time and are skipped, and empty lists are
                    // skipped too.
                    if (bean.getList().size() > 0 && bean.getList().get(0).getTime() != null) {
                        ExceptionDao.delete(bean.getList());
                    }
                }
                if (trafficStats != null) {
                    TrafficStatsHelper.savePreviousTrafficStats(Monitor.getInstance().getContext(), trafficStats);
                }
            }
        });
    }

    /**
     * Sends the metric's value of now at once, without storing it.
     */
    public void reportMetric(String key) {
        String guid = AppConfig.getInstance().getGuid();
        // With no guid yet, the metric is dropped instead of sent.
        if (guid.isEmpty()) {
            return;
        }
        IndexBean bean = new IndexBean();
        bean.setM(key);
        // t is in seconds, since currentTimeMillis is divided by 1000: for example, 5999 ms
        // becomes 5. The null time keeps reportMetrics from deleting anything after success.
        bean.setList(Collections.singletonList(new ListBean(key, System.currentTimeMillis() / 1000,
                SystemResourceUtil.getMetricValue(Monitor.getInstance().getContext(), key), null)));
        Collect_Indicator indicator = new Collect_Indicator();
        indicator.setGuid(guid);
        indicator.setSn(AppConfig.getInstance().getSn());
        indicator.setPn(AppConfig.getInstance().getPackageName());
        indicator.setVn(AppConfig.getInstance().getVersionName());
        indicator.setTags(new Tags());
        indicator.setD(new ArrayList<>(Collections.singletonList(bean)));
        // Passes the indicator both serialized and as objects. With null traffic, the saved
        // baseline is left untouched.
        reportMetrics(AppConfig.getInstance().getAppKey(), AppConfig.getInstance().getAppSecret(), guid, gson.toJson(indicator), indicator, null);
    }

    /**
     * Sends one stored exception; once the server takes it, it is deleted.
     */
    public void reportException(final ExceptionRequest request) {
        // The body is request.toString() sent with the JSON type, so changing that method changes
        // what the server receives.
        post(LOGS_URL + "app/exception/report.do", RequestBody.create(JSON, request.toString()), Response_Base.class, new Report() {
            @Override
            void onTaken() {
                // The row is deleted before onScheduleExceptionReport, so a queryException made in
                // response returns the next oldest row.
                ExceptionDao.delete(request);
                callback.onScheduleExceptionReport();
            }
        });
    }

    /**
     * The default handler ignores answers and sends failures to onRequestError. Subclasses
     * override either method.
     */
    private class Result<T> {
        void onAnswer(T answer) {
        }

        void onError(Throwable error) {
            callback.onRequestError(error);
        }
    }

    /**
     * A report's answer: taken, refused for an unknown guid, or refused.
     */
    private abstract class Report extends Result<Response_Base> {
        /**
         * Called only when the server reports success.
         */
        abstract void onTaken();

        @Override
        void onAnswer(Response_Base answer) {
            // isSuccess is checked before the code, so a successful answer is never taken as
            // GUID_INVALID.
            if (answer.isSuccess()) {
                onTaken();
            } else if (GUID_INVALID.equals(answer.getCode())) {
                callback.onGuidInvalid();
            } else {
                // Any other refusal is only logged, and nothing is deleted.
                Logger2.error("上报被拒绝:" + answer.getMsg());
            }
        }
    }

    private <T> void post(String url, RequestBody body, final Class<T> type, final Result<T> result) {
        // Enqueued asynchronously, so OkHttp calls onFailure or onResponse on its dispatcher
        // threads rather than the caller's thread.
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Logger2.error("请求失败:" + call.request().url() + "--" + e.getMessage());
                deliver(result, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException, so it takes the same path as a
                        // network failure.
                        throw new IOException("HTTP " + response.code());
                    }
                    // Reading and parsing the body run on the OkHttp thread, and only the finished
                    // result crosses to the main thread.
                    deliver(result, gson.fromJson(response.body().string(), type), null);
                } catch (Exception e) {
                    // Non-IO exceptions, such as Gson parse errors, are wrapped so they fit
                    // onFailure, which logs the error and delivers it.
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                } finally {
                    // Closed in every case so the connection is released.
                    response.close();
                }
            }
        });
    }

    /**
     * error is checked first. With no error the answer is passed on, even when it is null.
     */
    private <T> void deliver(final Result<T> result, final T answer, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    result.onError(error);
                } else {
                    result.onAnswer(answer);
                }
            }
        });
    }
}
