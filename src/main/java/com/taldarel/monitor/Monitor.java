/*
 * Singleton that ties device registration, strategy download, periodic metric collection and
 * upload, and crash and ANR exception reporting to one RequestManager, whose results come back
 * through the NetworkCallback methods below. init checks its arguments, runs only in the main
 * process, stores settings in AppConfig, installs the optional crash and activity hooks, and then
 * either reuses a stored guid or requests one. With a guid it asks for an app upgrade and queries
 * the monitoring strategy. A successful strategy response caches the metric list and intervals,
 * schedules timers through ReportScheduler and triggers a first report; failures schedule retries
 * with growing delays. isRunning marks an initialization in flight, so checkMonitorStatus waits
 * instead of starting a second one.
 */
package com.taldarel.monitor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldarel.monitor.blockcanary.AnrWatchTask;
import com.taldarel.monitor.blockcanary.BlockDetector;
import com.taldarel.monitor.db.ExceptionDao;
import com.taldarel.monitor.exception.ExceptionCallBack;
import com.taldarel.monitor.exception.UnCeHandler;
import com.taldarel.monitor.network.callback.NetworkCallback;
import com.taldarel.monitor.network.entity.Collect_Indicator;
import com.taldarel.monitor.network.entity.IndexBean;
import com.taldarel.monitor.network.entity.ListBean;
import com.taldarel.monitor.network.entity.Tags;
import com.taldarel.monitor.network.manager.RequestManager;
import com.taldarel.monitor.network.request.ExceptionRequest;
import com.taldarel.monitor.network.request.InitRequest;
import com.taldarel.monitor.network.request.UpdataRequest;
import com.taldarel.monitor.network.response.Init_Response;
import com.taldarel.monitor.network.response.Response_AppMonitor;
import com.taldarel.monitor.reciver.MonitorNetworkReciver;
import com.taldarel.monitor.trafficstats.TrafficStatsBean;
import com.taldarel.monitor.trafficstats.TrafficStatsHelper;
import com.taldarel.monitor.util.AppConfig;
import com.taldarel.monitor.util.AppUtil;
import com.taldarel.monitor.util.DeviceUtil;
import com.taldarel.monitor.util.Logger2;
import com.taldarel.monitor.util.ReportScheduler;
import com.taldarel.monitor.util.ThreadPools;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicBoolean;

/****
 * monitor 主要负责做消息转发
 * 将各个业务模块级联起来
 */
public class Monitor implements NetworkCallback {

    /**
     * 请求重试相关属性
     */
    Response_AppMonitor.BizContent cachedBizContent; //内存指标相关
    /**
     * Counts guid retries and indexes retryIntervals in scheduleGuidRetry; counts above 5 reuse
     * the last entry.
     */
    private int guidRetryCount = 0; //guid请求重试次数
    private int issuedRetryCount = 0;//下发请求重试次数
    /**
     * Delay in minutes for the n-th retry, multiplied by retryBaseInterval to get seconds; for
     * example, index 2 gives 5 * 60 = 300 seconds.
     */
    private int[] retryIntervals = {1, 3, 5, 10, 30, 60};//第 n 次重试的时间间隔（ 单位：分钟）
    /**
     * Seconds per unit of retryIntervals, so an entry of 1 means 60 seconds.
     */
    private int retryBaseInterval = 60;//重试基准时间（单位：秒）

    //上下文
    private Context context;
    //是否第一次采集上报
    boolean firstInit = true;
    /**
     * Guards registerActivityCallbacks so that a second init from checkMonitorStatus does not add
     * a second set of lifecycle callbacks.
     */
    boolean activityCallbackRegistered = false;

    /**
     * Created and registered only once; later init calls see it non-null and keep the same
     * receiver.
     */
    private MonitorNetworkReciver networkReceiver;
    //使用软引用来避免内存泄漏
    private List<SoftReference<Activity>> activityList = new ArrayList<>();

    //流量
    public List<TrafficStatsBean> previousTrafficStats; //上次查询的流量列表
    /**
     * Overwritten each time collectIndicator builds the net.totalFlow entry, then copied into
     * previousTrafficStats, which collectAndReport passes to reportMetrics.
     */
    public List<TrafficStatsBean> trafficStatsList; //当前本次查询的流量列表
    /**
     * Parallel to metricIds by position: getMetricId returns the id at the index of the matching
     * key, so "cpu.appUsage" at index 9 maps to 111. This order is also the order in which
     * collectIndicator adds entries to the upload.
     */
    private String[] metricKeys = new String[]{
            "ram.availMem",
            "ram.totalMem",
            "ram.appUsedMem",
            "ram.threshold",
            "rom.totalRom",
            "rom.availRom",
            "sd.totalSD",
            "sd.availSD",
            "cpu.totalUsage",
            "cpu.appUsage",
            "net.totalFlow"};
    /**
     * Must keep the same length and order as metricKeys. Each id goes to
     * ReportScheduler.scheduleCollect as the id of that key's collection timer, and because
     * getMetricId returns 0 for "not found", every id here has to be positive.
     */
    private int[] metricIds = new int[]{
            102,
            103,
            104,
            105,
            106,
            107,
            108,
            109,
            110,
            111,
            101};
    /**
     * Serializes the whole Collect_Indicator into the JSON body that collectAndReport sends.
     */
    private Gson gson = new Gson();

    /**
     * Holds the last metric list from the server. updateFrequencies replaces its contents in
     * place, and getMetricHz, startTimerByMetricsData and checkMonitorStatus read it.
     */
    ArrayList<Response_AppMonitor.BizContent.Frequency> frequencyList = new ArrayList<>(12);


    /**
     * 时间间隔（秒）
     */
    private int reportInterval = 20 * 60; //上报时间间隔
    /**
     * Query interval in seconds that is currently scheduled. It starts at 0, so the first
     * successful strategy response always schedules the query timer.
     */
    private int queryTime = 0;

    /**
     * Set by init and cleared when the guid or strategy request finishes or fails; while it is
     * true, checkMonitorStatus re-checks every 3 seconds instead of starting another init.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Uses the looper of the thread on which the singleton is first created, so the delayed ANR
     * report, the 10-second first report and the status re-checks all run on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            //ANR延时上报
            if (msg.what == 3) {
                // Message 3 is sent only by scheduleAnrReport, so this uploads stored exceptions
                // 30 seconds after an ANR is flagged.
                reportExceptionInfo();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Created in the constructor with this as the NetworkCallback, so the results of every request
     * made here arrive in the on... methods of this class.
     */
    private final RequestManager requestManager;


    private Monitor() {
        requestManager = new RequestManager(this);
    }

    public static Monitor getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance once, when getInstance first reads this field,
     * without explicit locking.
     */
    static class InstanceHolder {
        private static final Monitor instance = new Monitor();
    }

    /**
     * Fluent setter; returns this so configuration calls can be chained before init.
     */
    @Keep
    public Monitor setDebug() {
        AppConfig.getInstance().setDebug(true);
        return this;
    }

    /**
     * The mode stored here is read back through isTimerMode in reportExceptionPeriodically.
     */
    @Keep
    public Monitor setTimerMode(String timerMode) {
        AppConfig.getInstance().setTimerMode(timerMode);
        return this;
    }


    /**
     * Handles the strategy query. Only a SUCCESS code with a non-null bizContent and a non-empty
     * result list is used: it is cached, the pending query retry is cancelled, the intervals and
     * metric timers are updated, a first report is triggered and block detection may be installed.
     * Every other outcome goes to checkIssuedResultToRetry, which retries only when no strategy is
     * cached yet. Code 30406 is checked separately at the end and triggers a guid repair whichever
     * branch ran.
     */
    @Override
    public void onQueryResult(Response_AppMonitor data) {
        isRunning.set(false);
        if (data != null && "SUCCESS".equals(data.getErrorCode())) {
            Logger2.debug("SDK_查询:成功" + data.toString());
            Response_AppMonitor.BizContent bizContent = data.getBizContent();
            if (bizContent == null) {
                //重试
                Logger2.debug("bizContent == null");
                checkIssuedResultToRetry();
                return;
            }
            cachedBizContent = bizContent;
            // Id 5 is the one scheduleIssuedRetry uses, so a successful answer stops the pending
            // query retry.
            ReportScheduler.cancel(context, 5);
            ArrayList<Response_AppMonitor.BizContent.Frequency> currentMetricList = bizContent.getResultList();
            if (currentMetricList != null && currentMetricList.size() > 0) {
                // A zero or negative interval is forced to 300 seconds here, so by the next check
                // it is always positive and the 1800 default is replaced.
                if (bizContent.getGetMetricInterval() <= 0) {
                    //服务器未配置时默认5分钟
                    bizContent.setGetMetricInterval(5 * 60);
                }
                //查时间间隔
                int currentQueryTime = 1800;
                if (bizContent.getGetMetricInterval() > 0) {
                    currentQueryTime = bizContent.getGetMetricInterval();
                }
                // Server values of zero or less fall back to 1200 seconds for each network type;
                // updateReportInterval then picks the one for the current network.
                updateReportInterval(bizContent.broadbandNet > 0 ? bizContent.broadbandNet : 20 * 60, bizContent.mobileNet > 0 ? bizContent.mobileNet : 20 * 60);
                //新增的指标开启定时采集
                updateFrequencies(currentMetricList);
                // Reschedules only on change: the first response with 300 moves queryTime from 0
                // to 300 and schedules, while a later response with 300 leaves the running timer
                // alone.
                if (queryTime != currentQueryTime) {
                    //改变采集后启动最新的采集
                    queryTime = currentQueryTime;
                    ReportScheduler.schedule(context, "data_query", currentQueryTime, 0);
                } else {
                    //不变不会做重新循环周期
                    Logger2.debug("指标结果queryTime == currentQueryTime");
                }
                //第一次初始化 立即采集一条数据，然后延迟10秒上报一次
                reportFirstCollect();
                // ANR threshold in milliseconds with a floor of 3000: a server value of 2000 keeps
                // 3000, while 5000 is used as is.
                int anrTime = 3000;
                if (bizContent.anrTime > 3000) {
                    anrTime = bizContent.anrTime;
                }
                // Block detection follows the debug flag given to init, which saveConfig stores as
                // the block-enable setting.
                if (AppConfig.getInstance().isBlockEnable()) {
                    //卡顿
                    Logger2.debug("卡顿初始化");
                    BlockDetector.getInstance().install(context, new AnrWatchTask(context, anrTime));
                }
            } else {
                Logger2.error("bizContent.getResultList() == null");
                checkIssuedResultToRetry();
            }
        } else {
            Logger2.error("SDK_查询:服务端返回失败开始重试");
            checkIssuedResultToRetry();
        }
        // Checked after the branches above, so a guid error without a cached strategy gets both a
        // query retry and a guid repair.
        if (data != null && 30406 == data.getCode()) {
            //guid错误，开始修复
            Logger2.error("SDK_查询:服务端返回guid失败开始修复");
            requestFixGuid();
        }
    }

    /**
     * Runs once per init, since init sets firstInit back to true: it reports the app memory metric
     * at once, then after 10 seconds collects and uploads everything, exceptions included.
     */
    private void reportFirstCollect() {
        if (firstInit) {
            firstInit = false;
            Logger2.debug("firstCollectToReport--第一次初始化上报：采集：ram.appUsedMem延迟10s上报");
            reportNow("ram.appUsedMem");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    collectAndReport();
                }
            }, 10000L);
        } else {
            Logger2.debug("firstCollectToReport--不是第一次初始化");
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Same as the six-argument init with finishActivity set to false.
     */
    public void init(Context context, String key, String secret, boolean crashEnable, boolean debug) {
        init(context, key, secret, crashEnable, debug, false);
    }

    /**
     * Returns without changing anything when context, key or secret is missing, or outside the
     * main process. The context must be stored before saveConfig and the receiver registration,
     * which both use it. isRunning is set before any request starts, so the callbacks can clear
     * it. initGuid comes last because it starts the requests whose callbacks read the saved
     * configuration.
     */
    public void init(Context context, String key, String secret, boolean crashEnable, boolean debug, boolean finishActivity) {
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            Logger2.error("monitor初始化异常：请检查是否填写APP_KEY和APP_SECRET参数" + "context:" + (context == null) + "--key：" + key + "--secret" + (TextUtils.isEmpty(secret) ? secret : "***"));
            return;
        }
        Logger2.info("monitor初始化" + "--key" + key + "--secret：" + "***");

        if (!AppUtil.isMainProcess(context)) {
            Logger2.info("monitor初始化:当前进程非主进程");
            return;
        }
        // Keeps the application context so the singleton holds no Activity;
        // registerActivityCallbacks later casts this field to Application.
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
        // The result is ignored; the check only logs whether storage permission is granted.
        checkStoragePermission();

        isRunning.set(true);
        // The database is initialised with the context passed in, not the stored application
        // context.
        ExceptionDao.init(context);
        ExceptionDao.setLevel(2);
        // Resetting this lets reportFirstCollect report again after a re-init from
        // checkMonitorStatus.
        firstInit = true;
        //保存配置
        saveConfig(key, secret, crashEnable, debug, finishActivity);
        if (crashEnable) {
            initCrashHandler();
        }
        if (finishActivity) {
            registerActivityCallbacks();
        }
        registerNetworkReceiver();
        // Starts the 60-second strategy check timer before any guid exists.
        scheduleDataQuery();
        AppUtil.prepare(this.context);
        initGuid();
    }

    /**
     * Android 6.0后需要手动开启权限
     */
    private boolean checkStoragePermission() {
        //Android6.0的sDcard读写手动获取权限。
        if (Build.VERSION.SDK_INT >= 23) {
            // Context.checkSelfPermission exists only from API 23, hence the version check around
            // it.
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Logger2.debug("没有权限,monitor需要WRITE_EXTERNAL_STORAGE权限");
                return false;
            }
            Logger2.debug("monitor已经拥有WRITE_EXTERNAL_STORAGE权限");
        }
        return true;
    }

    /**
     * True once any successful strategy response has been cached; nothing in this class sets
     * cachedBizContent back to null.
     */
    public boolean hasMetricsData() {
        if (cachedBizContent != null) {
            Logger2.debug("checkMetricsData:内存中有指标数据");
            return true;
        } else {
            Logger2.debug("checkMetricsData:没有指标数据");
            return false;
        }
    }

    /**
     * Restarts the report timer and the per-metric collection timers from the cached strategy;
     * does nothing before a strategy has arrived.
     */
    public void startTimerByMetricsData() {
        Logger2.debug("startTimerByMetricsData:有指标数据 开启定时上报、 定时采集");
        if (cachedBizContent != null) {
            scheduleDataReport();
            startTimerCollect(frequencyList);
        }
    }

    private void scheduleDataReport() {
        // Period is reportInterval in seconds, as chosen by updateReportInterval; id 1 marks the
        // report timer.
        ReportScheduler.schedule(context, "data_report", reportInterval, 1);
    }

    private void scheduleDataQuery() {
        Logger2.debug("开启定时器：定时查询策略数据");
        // The last argument tells the timers apart: this class uses 1 for reports, 2 for exception
        // reports, 3 for this check, 4 for guid retries and 5 for strategy retries, and passes the
        // same numbers to ReportScheduler.cancel.
        ReportScheduler.schedule(context, "data_query_metrics_data", 60L, 3);
    }

    public int getReportInterval() {
        return reportInterval;
    }

    /**
     * Stores the settings in AppConfig so checkMonitorStatus can rerun init with the same values.
     * Serial number, package and version name are also stored here because collectIndicator
     * returns null when any of them is empty.
     */
    private void saveConfig(String key, String secret, boolean crashEnable, boolean debug, boolean finishActivity) {
        AppConfig.getInstance().setAppKey(key);
        AppConfig.getInstance().setAppSecret(secret);
        AppConfig.getInstance().setCrashEnable(crashEnable);
        AppConfig.getInstance().setFinishActivity(finishActivity);
        AppConfig.getInstance().setBlockEnable(debug);
        AppConfig.getInstance().setSn(DeviceUtil.getDeviceSN(context));
        AppConfig.getInstance().setPackageName(context.getPackageName());
        AppConfig.getInstance().setVersionName(DeviceUtil.getVersionName(context));

    }

    /**
     * Restarts the monitor from stored settings. Does nothing before the first init, when context
     * is null. While an init is in flight it re-checks itself every 3 seconds until isRunning
     * clears. It skips when a guid exists and a metric list is loaded, and otherwise reruns the
     * full init.
     */
    public void checkMonitorStatus() {
        if (context == null) {
            Logger2.debug("checkMonitorStatus mContext == null");
            return;
        }
        if (isRunning.get()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkMonitorStatus();
                }
            }, 3000);
            Logger2.debug("checkMonitorStatus： init isRunning");
            return;
        }
        String appkey = AppConfig.getInstance().getAppKey();
        String secret = AppConfig.getInstance().getAppSecret();
        boolean crashEnable = AppConfig.getInstance().isCrashEnable();
        boolean debug = AppConfig.getInstance().isBlockEnable();
        boolean finishActivity = AppConfig.getInstance().isFinishActivity();
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(secret)) {
            Logger2.debug("checkMonitorStatus appkey:" + appkey + "-secret:" + (TextUtils.isEmpty(secret) ? secret : "***"));
            return;
        }
        String strategy = AppConfig.getInstance().getGuid();
        if (!TextUtils.isEmpty(strategy) && frequencyList != null && frequencyList.size() != 0) {
            Logger2.debug("checkMonitorStatus--monitor已经初始化完成");
            return;
        }
        Logger2.debug("checkMonitorStatus--monitor开始初始化");
        init(context, appkey, secret, crashEnable, debug, finishActivity);
    }

    private void registerNetworkReceiver() {
        // The null check keeps a re-init from registering a second receiver.
        if (networkReceiver == null) {
            networkReceiver = new MonitorNetworkReciver();
            context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void initCrashHandler() {
        UnCeHandler.getInstance().init(context);

    }

    @Keep
    public Monitor setExceptCallBack(ExceptionCallBack exceptCallBack) {
        UnCeHandler.getInstance().setExceptCallBack(exceptCallBack);
        return this;
    }

    @Keep
    public Monitor setJaveCrashRethrow(boolean javeCrashRethrow) {
        UnCeHandler.getInstance().setJaveCrashRethrow(javeCrashRethrow);
        return this;
    }

    /**
     * Tracks created activities so finishActivities can close them; the flag below makes a second
     * call a no-op.
     */
    private void registerActivityCallbacks() {
        if (activityCallbackRegistered) {
            return;
        }
        activityCallbackRegistered = true;
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A SoftReference lets the collector reclaim an activity under memory pressure;
                // destroyed activities are removed in onActivityDestroyed.
                SoftReference<Activity> reference = new SoftReference<>(activity);
                activityList.add(reference);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Logger2.debug("onActivityDestroyed:" + activity.getClass().getName());
                // Removes only the first entry that matches; entries whose reference has been
                // cleared return null from get() and are skipped, so they stay in the list.
                ListIterator<SoftReference<Activity>> iterator = activityList.listIterator();
                while (iterator.hasNext()) {
                    Activity softActivity = iterator.next().get();
                    if (softActivity != null && activity == softActivity) {
                        iterator.remove();
                        Logger2.debug("already-remove:");
                        break;
                    }
                }

                Logger2.debug("mActivityList.size()：：" + activityList.size());
            }
        });
    }

    /**
     * Finishes every tracked activity that is still reachable; the list is filled only when
     * finishActivity was true at init, the same flag checked here.
     */
    public void finishActivities() {
        if (AppConfig.getInstance().isFinishActivity()) {
            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i).get();
                if (activity != null)
                    activity.finish();
            }
        }
    }

    /**
     * A stored guid skips registration and goes straight to the upgrade request and strategy
     * query; with none, a registration request is sent first.
     */
    private void initGuid() {
        String guid = AppConfig.getInstance().getGuid();
        if (TextUtils.isEmpty(guid)) {
            requestGuid(false);
        } else {
            Logger2.debug("guid初始化:使用本地缓存guid:" + guid);
            firstInitByGuid(guid);
        }
    }

    /**
     * Builds the device registration request; isFixGuid is passed through so onInitResult and
     * onInitError know whether it was a repair.
     */
    public void requestGuid(boolean isFixGuid) {
        Logger2.debug("调用接口guid初始化:isFixGuid:" + isFixGuid);
        InitRequest initRequest = new InitRequest();
        initRequest.setAndroidId(DeviceUtil.getANDROID_ID(context));
        initRequest.setAppId(AppConfig.getInstance().getAppKey());
        initRequest.setAppSecret(AppConfig.getInstance().getAppSecret());
        initRequest.setDeviceModel(DeviceUtil.getPhoneModel());
        initRequest.setImei(DeviceUtil.getIMEI(context));
        initRequest.setPlatform(1);
        initRequest.setSn(DeviceUtil.getDeviceSN(context));
        initRequest.setSysVersion(Build.VERSION.RELEASE + "");
        initRequest.setVersionCode(DeviceUtil.getVersionCode(context));
        initRequest.setVersionName(DeviceUtil.getVersionName(context));
        requestManager.requestInit(initRequest, isFixGuid);
    }

    /**
     * Both the upgrade request and the strategy query need the guid, so they start only once one
     * is known.
     */
    private void firstInitByGuid(String guid) {
        Logger2.debug("firstInitByGuid:" + guid);
        requestAppUpgrade(guid);
        queryStrategy();
    }

    /**
     * Without a guid nothing is sent and isRunning is cleared, so checkMonitorStatus stops
     * waiting.
     */
    public void queryStrategy() {
        Logger2.debug("调用接口issudNetworkRequest请求查询策略");

        String guid = AppConfig.getInstance().getGuid();
        if (TextUtils.isEmpty(guid)) {
            isRunning.set(false);
        } else {
            requestManager.queryStrategy(AppConfig.getInstance().getAppKey(), AppConfig.getInstance().getAppSecret(), guid);
        }
    }

    public void reportFixGuidResult() {
        Logger2.debug("调用接口reportFixGuidResult");
        requestManager.reportFixGuidResult();
    }

    /**
     * Sends the app id formatted by AppUtil.formatAppId, together with the current version code
     * and name.
     */
    private void requestAppUpgrade(String guid) {
        Logger2.debug("调用接口appUpgrade");
        UpdataRequest updataRequest = new UpdataRequest();
        updataRequest.setAppId(AppUtil.formatAppId(AppConfig.getInstance().getAppKey()));
        updataRequest.setAppSecret(AppConfig.getInstance().getAppSecret());
        updataRequest.setGuid(guid);
        updataRequest.setVersionCode(DeviceUtil.getVersionCode(context));
        updataRequest.setVersionName(DeviceUtil.getVersionName(context));
        requestManager.appUpgrade(updataRequest);
    }

    /**
     * A non-empty guid is saved and the guid retry timer (id 4) is cancelled. A repair then
     * reports its result and ends the run, while a normal request goes on to the upgrade request
     * and strategy query. Every other outcome clears isRunning and goes to retryGuid.
     */
    @Override
    public void onInitResult(Init_Response data, boolean isFixGuid) {
        if (data != null && data.isSuccess()) {
            Init_Response.HZ hz = data.getResultObject();
            if (hz != null) {
                String guid = hz.getGuid();
                Logger2.debug("guid初始化:网络请求成功，缓存guid为:" + guid + "--isFixGuid：" + isFixGuid);

                if (!TextUtils.isEmpty(guid)) {
                    AppConfig.getInstance().setGuid(guid);
                    ReportScheduler.cancel(context, 4);

                    if (isFixGuid) {
                        reportFixGuidResult();
                        isRunning.set(false);
                    } else {
                        firstInitByGuid(guid);
                    }
                } else {
                    isRunning.set(false);
                    retryGuid(isFixGuid);
                }
            } else {
                isRunning.set(false);
                retryGuid(isFixGuid);
            }
        } else {
            isRunning.set(false);
            retryGuid(isFixGuid);
        }
    }

    /**
     * Clears isRunning either way, but only a normal request is retried; a failed repair just
     * ends.
     */
    @Override
    public void onInitError(Throwable throwable, boolean isFixGuid) {
        isRunning.set(false);
        Logger2.error("guid初始化网络请求guid出现错误，开始进行6次重试-meassage:" + throwable.getMessage());
        if (!isFixGuid) {
            retryGuid(isFixGuid);
        }
    }

    @Override
    public void onRequestError(Throwable throwable) {
    }

    @Override
    public void onInitResponse(Init_Response data) {
    }

    /**
     * Any exception from scheduling the retry is caught here, so it does not reach the caller of
     * this callback.
     */
    @Override
    public void onQueryError(Throwable throwable) {
        try {
            isRunning.set(false);
            checkIssuedResultToRetry();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onGuidInvalid() {
        requestFixGuid();
    }

    @Override
    public void onScheduleExceptionReport() {
        reportExceptionPeriodically();
    }

    @Override
    public void onGuidFixNeeded() {
        requestFixGuid();
    }

    private void requestFixGuid() {
        requestGuid(true);
    }


    /**
     * Runs only in timer mode and when reportInterval is over 60 seconds; it then schedules the
     * exception upload timer (id 2) with a period of 23.
     */
    public void reportExceptionPeriodically() {
        if (!AppConfig.getInstance().isTimerMode() || reportInterval <= 60) {
            return;
        }
        Logger2.debug("currentReportMetricsTime:" + reportInterval + "--PERIOD_TIME_EXCEPTION_REPORT:" + 23 + "开始定时器上报异常");
        ReportScheduler.schedule(context, "data_exception_report", 23L, 2);
    }

    /**
     * A retry is scheduled only while no guid is stored.
     */
    private void retryGuid(boolean isFixGuid) {
        if (TextUtils.isEmpty(AppConfig.getInstance().getGuid())) {
            scheduleGuidRetry(isFixGuid);
        }
    }

    /**
     * Delay is retryIntervals[count] * 60 seconds with the index capped at 5: 60 s for the first
     * retry, 180 s for the second and 3600 s from the sixth on. The action string records whether
     * the retry is a repair.
     */
    private void scheduleGuidRetry(boolean isFixGuid) {
        String action = isFixGuid ? "data_retry_guid_fix" : "data_retry_guid_nofix";
        if (guidRetryCount <= 5) {
            ReportScheduler.schedule(context, action, retryIntervals[guidRetryCount] * retryBaseInterval, 4);
        } else {
            ReportScheduler.schedule(context, action, retryIntervals[5] * retryBaseInterval, 4);
        }
        guidRetryCount++;
        Logger2.debug("SDK_Guid重试:次数" + guidRetryCount);
    }


    /**
     * Retries only when no strategy has been cached, so a failure after an earlier success keeps
     * the cached strategy and schedules nothing.
     */
    private void checkIssuedResultToRetry() {
        Logger2.debug("checkIssuedResultToRetry:bizContent == null:" + (cachedBizContent == null));
        if (!hasMetricsData()) {
            scheduleIssuedRetry();
        }
    }

    /**
     * Same back-off as the guid retry but with its own counter; id 5 is the one onQueryResult
     * cancels on success.
     */
    private void scheduleIssuedRetry() {
        if (issuedRetryCount <= 5) {
            ReportScheduler.schedule(context,
                    "data_retry_get_issud",
                    retryIntervals[issuedRetryCount] * retryBaseInterval,
                    5);
        } else {
            ReportScheduler.schedule(context,
                    "data_retry_get_issud",
                    retryIntervals[5] * retryBaseInterval,
                    5);
        }
        issuedRetryCount++;
        Logger2.debug("SDK_查询指标重试:次数" + issuedRetryCount);
    }

    /**
     * When an earlier list exists, starts collection timers only for the metrics
     * AppUtil.getNewMetrics reports as new. For the first list nothing is started here;
     * startTimerByMetricsData starts timers for the whole list. In both cases the stored list is
     * then replaced.
     */
    private void updateFrequencies(ArrayList<Response_AppMonitor.BizContent.Frequency> metricList) {
        if (metricList == null) {
            return;
        }
        if (this.frequencyList != null && this.frequencyList.size() > 0 && metricList.size() > 0) {
            //存在新下发的指标
            ArrayList<Response_AppMonitor.BizContent.Frequency> newAddMetricList = AppUtil.getNewMetrics(this.frequencyList, metricList);
            if (newAddMetricList.size() > 0) {
                Logger2.debug("存在新下发的指标:准备开启定时器：newAddMetricList.size:" + newAddMetricList.size() + "::" + newAddMetricList.toString());
                startTimerCollect(newAddMetricList);
            } else {
                Logger2.debug("没有新的指标:");
            }
        }
        // Cleared and refilled in place, so the field keeps the same list object.
        this.frequencyList.clear();//清空原来结果集
        this.frequencyList.addAll(metricList);//重新添加
    }

    /**
     * Picks the report interval by network: "WIFI" uses broadbandNet, "2G", "3G" and "4G" use
     * netMobileReport, and any other value, such as "5G", also uses netMobileReport. An empty type
     * counts as WIFI. If lookup throws, the previous interval stays.
     */
    private void updateReportInterval(int broadbandNet, int netMobileReport) {
        try {
            String networkType = DeviceUtil.GetNetworkType(context);
            if (TextUtils.isEmpty(networkType)) {
                networkType = "WIFI";//默认为wifi
            }
            switch (networkType) {
                case "2G":
                case "3G":
                case "4G":
                    Logger2.debug("SDK_上报定时器移动网络" + networkType);
                    reportInterval = netMobileReport;
                    break;
                case "WIFI":
                    Logger2.debug("SDK_上报定时器WIFI");
                    reportInterval = broadbandNet;
                    break;
                default:
                    Logger2.debug("SDK_上报定时器default:network:" + networkType);
                    reportInterval = netMobileReport;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("netWorkTypeReport:" + e.getMessage());
        }
    }

    /**
     * 采集需要用到:guid sn pn vn
     * 指标部分
     */

    public void collectAndReport() {
        // Runs on the shared pool; the exception upload at the end runs even when metric
        // collection throws.
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.debug("上报指标doCollect");
                    Collect_Indicator collectIndicator = collectIndicator();
                    if (collectIndicator != null) {
                        Logger2.debug("上报指标:collectIndicator:" + collectIndicator.toString());
                        ArrayList<IndexBean> indexList = collectIndicator.getD();
                        // Upload is skipped when collectIndicator returned null or no metric
                        // produced data.
                        if (indexList != null && indexList.size() > 0) {
                            String json = gson.toJson(collectIndicator);
                            String guid = AppConfig.getInstance().getGuid();
                            // Without a guid nothing is sent, and the traffic baseline stays where
                            // it was, so the next report's flow covers this round too.
                            if (!TextUtils.isEmpty(guid)) {
                                //上报
                                requestManager.reportMetrics(AppConfig.getInstance().getAppKey(), AppConfig.getInstance().getAppSecret(), guid, json, collectIndicator, previousTrafficStats);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.debug("上报指标doCollect:出现异常：" + e.getMessage());
                }
                //上报异常信息
                reportExceptionInfo();
            }
        });
    }

    /**
     * Each call queues its own message, so several ANRs within 30 seconds cause several uploads.
     */
    public void scheduleAnrReport() {
        Logger2.debug("findAnrDelayedToReport：延时30s上报");
        Message m = Message.obtain();
        m.what = 3;
        handler.sendMessageDelayed(m, 30000L);
    }

    /**
     * Reads one stored exception record; a database failure is treated as nothing to report. The
     * guid is attached when known, but the record is sent either way.
     */
    public void reportExceptionInfo() {
        Logger2.debug("上报异常信息");
        ExceptionRequest exinfo = null;
        try {
            exinfo = ExceptionDao.queryException();
        } catch (Exception e) {
            Logger2.debug("上报异常信息:数据库读取异常信息失败" + e.getMessage());
            e.printStackTrace();
        }
        if (exinfo != null) {
            Logger2.debug("上报异常信息" + exinfo.toString());
            String guid = AppConfig.getInstance().getGuid();
            if (!TextUtils.isEmpty(guid)) {
                exinfo.setGuid(guid);
            }
            requestManager.reportException(exinfo);
        } else {
            Logger2.debug("沒有异常信息，无需上报：exinfo == null");
        }
    }

    /**
     * 从数据库读取指标数据，组装上报对象
     *
     * @return 配置不全时返回 null
     */

    private Collect_Indicator collectIndicator() {
        Logger2.debug("SDK读取数据库数据，组装对象");

        String sn = AppConfig.getInstance().getSn();
        String pn = AppConfig.getInstance().getPackageName();
        String vn = AppConfig.getInstance().getVersionName();
        // Returns null when serial number, package or version name is empty, and collectAndReport
        // then skips the upload.
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(pn) || TextUtils.isEmpty(vn)) {
            return null;
        }
        Collect_Indicator indicator = new Collect_Indicator();
        indicator.setGuid(AppConfig.getInstance().getGuid());
        indicator.setSn(sn);
        indicator.setPn(pn);
        indicator.setVn(vn);
        indicator.setTags(new Tags());
        ArrayList<IndexBean> list = new ArrayList<>();
        // Walks the keys in metricKeys order; every case except net.totalFlow reads stored samples
        // through collectMetric and differs from the others only in its comment.
        for (String key : metricKeys) {
            switch (key) {
                case "ram.availMem":
                    //可用内存 ram
                    collectMetric(key, list);
                    break;
                case "ram.totalMem":
                    //总内存 ram
                    collectMetric(key, list);
                    break;
                case "ram.appUsedMem":
                    //APP已使用内存 ram
                    collectMetric(key, list);
                    break;
                case "ram.threshold":
                    //设置的阀值 ram
                    collectMetric(key, list);
                    break;
                case "rom.totalRom":
                    //总的ROM rom
                    collectMetric(key, list);
                    break;
                case "rom.availRom":
                    //可用ROM rom
                    collectMetric(key, list);
                    break;
                case "sd.totalSD":
                    //总的SD sd
                    collectMetric(key, list);
                    break;
                case "sd.availSD":
                    //可用SD sd
                    collectMetric(key, list);
                    break;
                case "cpu.totalUsage":
                    //总的CPU cpu
                    collectMetric(key, list);
                    break;
                case "cpu.appUsage":
                    //APP使用CPU cpu
                    collectMetric(key, list);
                    break;
                case "net.totalFlow":
                    try {
                        //APP使用流量 net
                        IndexBean beanFlow = new IndexBean();
                        beanFlow.setM(key);
                        // The flow value compares the current stats with the saved previous
                        // snapshot. The new snapshot becomes the baseline only when the server
                        // takes the report, so a refused or unsent round is counted in the next.
                        trafficStatsList = TrafficStatsHelper.queryTrafficStats(context);
                        ArrayList<ListBean> listFlow = new ArrayList<>();
                        ListBean nowFlow = new ListBean();
                        nowFlow.setT(System.currentTimeMillis() / 1000);
                        // The timestamp is in seconds. The value is the difference between the
                        // fresh stats and the snapshot from
                        // TrafficStatsHelper.getPreviousTrafficStats, formatted by formatFlow.
                        nowFlow.setV(TrafficStatsHelper.formatFlow(TrafficStatsHelper.calculateTotalFlow(context,
                                trafficStatsList,
                                TrafficStatsHelper.getPreviousTrafficStats(context))));
                        listFlow.add(nowFlow);
                        beanFlow.setList(listFlow);
                        list.add(beanFlow);
                        //记录下来上次的流量列表
                        previousTrafficStats = trafficStatsList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Sets the same list object on each pass once it has an entry; if no key produced
            // data, D stays unset and collectAndReport skips the upload.
            if (list.size() > 0) {
                indicator.setD(list);
            }
        }
        return indicator;
    }

    /**
     * Adds an entry only when the database returns samples for the key, so metrics without stored
     * data are left out of the upload.
     */
    private void collectMetric(String key, ArrayList<IndexBean> list) {
        List<ListBean> items = ExceptionDao.queryMetric(key);
        if (list != null && items != null && items.size() > 0) {
            IndexBean indexBean = new IndexBean();
            indexBean.setM(key);
            indexBean.setList(items);
            list.add(indexBean);
        }
    }


    /**
     * Skips net.totalFlow, whose value is computed at report time, and keys unknown to
     * getMetricId, which return 0. Each remaining key gets a timer with its metricHz as the period
     * and its id from metricIds.
     */
    private void startTimerCollect(List<Response_AppMonitor.BizContent.Frequency> frequencyList) {
        if (frequencyList != null) {
            for (int i = 0; i < frequencyList.size(); i++) {
                Response_AppMonitor.BizContent.Frequency mFrequency = frequencyList.get(i);
                String key = mFrequency.getMetricKey();
                if ("net.totalFlow".equalsIgnoreCase(key)) {
                    Logger2.debug("流量上报无需开启定时器");
                    continue;
                }
                int id = getMetricId(key);
                if (id > 0) {
                    ReportScheduler.scheduleCollect(context,
                            "data_collect",
                            mFrequency.getMetricHz(),
                            id,
                            key);
                }
            }

        } else {
            Logger2.debug("timerCollect::currentMetricList:" + (frequencyList == null));
        }
    }


    /**
     * Matches keys case-insensitively; returns 0 when the key is absent or no list is loaded.
     */
    public int getMetricHz(String key) {
        if (frequencyList != null && frequencyList.size() > 0) {
            for (int i = 0; i < frequencyList.size(); i++) {
                Response_AppMonitor.BizContent.Frequency fr = frequencyList.get(i);
                if (fr != null && fr.getMetricKey().equalsIgnoreCase(key)) {
                    return fr.getMetricHz();
                }
            }
        }
        return 0;
    }


    /**
     * Case-insensitive lookup in metricKeys; 0 means the key has no id.
     */
    private int getMetricId(String key) {
        for (int i = 0; i < metricKeys.length; i++) {
            if (metricKeys[i].equalsIgnoreCase(key)) {
                return metricIds[i];
            }
        }
        return 0;
    }

    /**
     * Runs the single-metric report on the shared pool, off the calling thread.
     */
    public void reportNow(final String key) {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                requestManager.reportMetric(key);
            }
        });


    }

}
