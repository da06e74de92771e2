/*
 * Collects process-wide settings for network call tracing and builds the tracer from them. init
 * stores the endpoint, sampling and reporter settings in static fields, opens the shared MMKV
 * store, saves the service name and app key there, and starts a repeating timer that launches
 * CallParamServices. registConfig then builds a Jaeger tracer from those statics and registers it
 * with GlobalTracer, or reuses the one already registered. mMapDate is the shared table that
 * HttpEventListener fills with one TransactionState per call id. init must run first, because the
 * setters below dereference mKV.
 */
package com.jaltenor;

import android.content.Context;
import android.content.Intent;

import com.jaltenor.modle.TransactionState;
import com.tencent.mmkv.MMKV;
import com.alsarex.logutils.YLog;

import io.jaegertracing.Configuration;
import io.opentracing.Tracer;
import io.opentracing.util.GlobalTracer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class AlsarexCallChain {
    private final static String TAG = "AlsarexCallChain";
    private static final long TASK_TIME = 60000L;
    private static String URL;
    private static String NAME;
    //采样率default 1
    private static Number PARAM = 1;
    private static int FLUSHINTERVAL = 50000;
    private static int MAXQUEUESIZE = 100;
    public static String APP_KEY = "";
    public static String APP_SECRET = "";
    public static Context mContext;
    public static Tracer mCallTracer;
    /*sp 文件名*/
    public final static String mmapID = "call_chain";
    public final static String cryptKey = "param";
    private static String mInitKV = null;
    public static MMKV mKV = null;

    /**
     * Synchronized because OkHttp can fire event callbacks for different calls on different
     * threads. HttpEventListener.FACTORY adds entries one by one, and registConfig clears them all
     * at once.
     */
    public static final Map<Long, TransactionState> mMapDate = Collections.synchronizedMap(new HashMap<Long, TransactionState>());

    public static void init(Context context, String url, Number param, int flushInterval, int maxQueuesize, String serviceName, String appKey, String appSecret) {
        mContext = context;
        // The non-null result of MMKV.initialize is kept, so a later init call skips
        // initialization.
        if (mInitKV == null) {
            mInitKV = MMKV.initialize(mContext);
            YLog.d(TAG, "init: " + mInitKV);
        }
        if (mKV == null) {
            // Multi-process mode with cryptKey; HttpEventListener opens the same ID with the same
            // mode and key to read these values.
            mKV = MMKV.mmkvWithID(mmapID, MMKV.MULTI_PROCESS_MODE, cryptKey);
        }
        URL = url;
        PARAM = param;
        FLUSHINTERVAL = flushInterval;
        MAXQUEUESIZE = maxQueuesize;
        NAME = serviceName;
        APP_KEY = appKey;
        APP_SECRET = appSecret;
        mKV.encode("pName", serviceName);
        mKV.encode("appID", APP_KEY);

        // Each init call creates a new Timer, so calling init twice leaves two repeating tasks
        // running.
        openTimeTask();
    }


    /**
     * Synchronized so that two callers can't both see isRegistered() as false and each build a
     * tracer.
     */
    public static synchronized Tracer registConfig() {
        //当前app重置缓存，开始本次采样
        mMapDate.clear();
        YLog.e(TAG, "isRegistered: " + GlobalTracer.isRegistered() + " param " + PARAM + "   flush:" + FLUSHINTERVAL + "   maxsize:" + MAXQUEUESIZE);
        if (!GlobalTracer.isRegistered()) {
            Configuration config;
            // The service name from init is used only when no Context is set; otherwise the
            // package name names the tracer.
            if (mContext == null) {
                config = new Configuration(NAME);
            } else {
                config = new Configuration(mContext.getPackageName());
            }
            Configuration.SenderConfiguration senderConfiguration = new Configuration.SenderConfiguration();
            senderConfiguration.withEndpoint(URL);
            senderConfiguration.withAuthUsername("<JAEGER_USERNAME>");
            senderConfiguration.withAuthPassword("<JAEGER_PASSWORD>");
            // With the "const" sampler, PARAM 1 samples every trace and 0 samples none.
            config.withSampler(new Configuration.SamplerConfiguration().withType("const").withParam(PARAM));
            //flushInterval 刷新数据间隔时间 maxQueuesize 最大队列长度
            config.withReporter(new Configuration.ReporterConfiguration().withSender(senderConfiguration).withFlushInterval(FLUSHINTERVAL).withLogSpans(true).withMaxQueueSize(MAXQUEUESIZE));
            mCallTracer = config.getTracer();
            GlobalTracer.register(mCallTracer);
        } else {
            // Once a tracer is registered it is reused, so values changed by a later init don't
            // reach it in this process.
            mCallTracer = GlobalTracer.get();
        }
        return mCallTracer;
    }

    /**
     * 开启定时任务
     */
    private static void openTimeTask() {
        YLog.d(TAG, "openTimeTask: ");
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                YLog.d(TAG, "run: 开启定时任务");
                Intent startIntent = new Intent(mContext, CallParamServices.class);
                mContext.startService(startIntent);
            }
        };
        long taskT = 60 * 1000;
        if (mKV != null) {
            // taskT is stored in seconds (60 until the server gives one), so 30 gives a 30000 ms
            // period. A stored value of 0 or less makes schedule throw IllegalArgumentException.
            taskT = mKV.decodeLong("taskT", TASK_TIME / 1000) * 1000;
        }
        // First run after 5 seconds, then once every taskT milliseconds.
        timer.schedule(task, 5 * 1000, taskT);
    }


    /**
     * Returns whether MMKV stored the value.
     */
    public static boolean setGuid(String guid) {
        return mKV.encode("guid", guid);
    }

    public static void setMustPath(String path) {
        mKV.encode("mustP", path);
    }

    /**
     * HttpEventListener skips a call when its encoded path is a substring of this value. Several
     * paths can therefore share one string, e.g. "/login/logout".
     */
    public static void setIgnorePath(String path) {
        mKV.encode("igrP", path);
    }
}
