/*
 * Fetches server control values and caches them in the multi-process "call_chain" MMKV store that
 * CallChainInterceptor reads. onCreate opens the store before onHandleIntent runs on the
 * IntentService worker thread. When the network is up, a cached guid leads straight to
 * getCallParam. Without a guid, getGuid registers the device first, stores the returned guid, and
 * then calls getCallParam. The responses arrive asynchronously through subscribers, which write
 * tagpath, overtime, Sample and taskT.
 */
package com.jaltenor;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jaltenor.net.NetWorkRequestHelper;
import com.taldarel.monitor.network.request.InitRequest;
import com.taldarel.monitor.network.response.Init_Response;
import com.taldarel.monitor.network.response.Response_AppMonitor;
import com.jaltenor.tools.EventTools;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.alsarex.logutils.YLog;

import rx.Subscriber;

/**
 * 服务端控制指标 获取
 *
 */
public class CallParamServices extends IntentService {
    private static String TAG = "CallParamServices";

    /**
     * Opened in onCreate. The static getGuid and getCallParam also use it, so they rely on a
     * service instance having been created first.
     */
    public static MMKV mKV;


    /**
     * The given name is ignored; the worker thread is always named "CallParamServices".
     */
    public CallParamServices(String name) {
        super("CallParamServices");
    }

    public CallParamServices() {
        super("CallParamServices");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Without a network nothing is fetched and no retry is scheduled; the next intent tries
        // again.
        if (EventTools.isHaveNet()) {
            String get_guid = mKV.decodeString("guid", "");
            YLog.i(TAG, "have guid ? :" + get_guid);

            // The empty default means the device has never been registered, so a guid must be
            // fetched first.
            if (get_guid.equals("")) {
                getGuid();
            } else {
                getCallParam(get_guid);
            }
        } else {
            YLog.i(TAG, "onHandleIntent: 没有网络");
        }


    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (mKV == null) {
            mKV = MMKV.mmkvWithID("call_chain", MMKV.MULTI_PROCESS_MODE, "param");
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The request is asynchronous. The surrounding catch covers only exceptions thrown while
     * sending it, and failures reported to onError are just logged.
     */
    public static void getCallParam(String guid) {
        try {

            NetWorkRequestHelper.doIssued(AlsarexCallChain.APP_KEY, AlsarexCallChain.APP_SECRET, guid, new Subscriber<Response_AppMonitor>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) { //请求出现异常捕获
                    e.printStackTrace();
                    YLog.e(TAG, "查询指标接口的onError:" + e.toString());
                }

                @Override
                public void onNext(Response_AppMonitor response) {  //响应

                    // Only errorCode "SUCCESS" updates the store, and any other response leaves
                    // the earlier values in place.
                    if (response != null && "SUCCESS".equals(response.getErrorCode())) {

                        Response_AppMonitor.BizContent bizContent = response.getBizContent();
                        YLog.i(TAG, "SDK_指标查询成功" + response.toString());

                        // Below API 21 nothing is stored, so the interceptor keeps its defaults.
                        if (bizContent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            if (bizContent.getBizUnitMetricList() != null && !TextUtils.isEmpty(bizContent.getBizUnitMetricList().toString())) {
                                Gson param = new Gson();
                                // The metric list is stored as one JSON string, and isMustPath
                                // substring-matches request paths against it.
                                String mustSaveTag = param.toJson(bizContent.getBizUnitMetricList());

                                if (mKV != null) {
                                    mKV.encode("tagpath", mustSaveTag);
                                    YLog.i(TAG, "must commit path : " + mKV.decodeString("tagpath", ""));
                                }
                            } else {
                                YLog.e(TAG, "SDK_指标查询成功: is null");
                            }

                            //事务多少秒叫超时
                            if (mKV != null) {
                                // The response time is sent in seconds and stored in milliseconds.
                                // For example, "3" becomes 3000, the unit isTimeOUT compares
                                // against.
                                mKV.encode("overtime", Integer.valueOf(bizContent.getNwResponseTime()) * 1000);

                                YLog.i(TAG, " 超时阀值： " + mKV.decodeInt("overtime", 2000));
                            }
                            //采样率
                            if (mKV != null) {
                                // Stored as a percentage-style integer and compared with the
                                // random draw in spanFinish.
                                mKV.encode("Sample", Integer.valueOf(bizContent.getNwSamplingRate()));
                                YLog.i(TAG, "采样率： " + mKV.decodeInt("Sample", 0));
                            }
                            //多久上传一次,由服务端控制
                            if (mKV != null) {
                                String time = bizContent.getNwMobileNet();

                                mKV.encode("taskT", Integer.valueOf(time));
                                YLog.i(TAG, "记录上报周期 " + mKV.decodeInt("taskT", 123));
                            }
                        }

                    } else {
                        YLog.e(TAG, "SDK_查询:服务端返回失败");
                    }
                }
            }, BuildConfig.REPORT_URL);


        } catch (Exception e) {
            e.printStackTrace();
            YLog.e("call chain 指标获取", e);
        }
    }

    /**
     * Does nothing until AlsarexCallChain.mContext is set. It sends device identifiers in a
     * registration request, and a successful reply with a non-empty guid triggers getCallParam.
     */
    public static void getGuid() {

        YLog.d(TAG, "getGuid: ");
        if (AlsarexCallChain.mContext == null) {
            YLog.d(TAG, "getGuid:  mContext == null ");
            return;
        }

        try {

            InitRequest request = new InitRequest();
            request.setAndroidId(Settings.System.getString(AlsarexCallChain.mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            request.setAppId(AlsarexCallChain.APP_KEY);
            request.setAppSecret(AlsarexCallChain.APP_SECRET);
            request.setDeviceModel(Build.MODEL);
            request.setImei(EventTools.getIMEI());
            request.setPlatform(1);
            request.setSn(Build.SERIAL);
            request.setSysVersion("" + Build.VERSION.SDK_INT);
            request.setVersionCode(EventTools.getVersionCode());
            request.setVersionName(EventTools.getVerName());
            YLog.i(TAG, "get guid Request : " + request.toString());
            NetWorkRequestHelper.doInit(request, new Subscriber<Init_Response>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    YLog.e(TAG, e);
                }

                @Override
                public void onNext(Init_Response response) {
                    if (response != null && response.isSuccess() && !TextUtils.isEmpty(response.getResultObject().getGuid())) {
                        String guidpata = response.getResultObject().getGuid();
                        YLog.i(TAG, "SDK_FixGuid 成功缓存：" + guidpata);

                        // Cached so later onHandleIntent runs skip registration and go straight to
                        // the control-value request.
                        mKV.encode("guid", guidpata);

                        //获取参数
                        getCallParam(guidpata);
                    }
                }
            }, BuildConfig.EXBL_URL);

        } catch (Exception e) {
            YLog.e("call chain 获取guid异常", e);
        }
    }
}
