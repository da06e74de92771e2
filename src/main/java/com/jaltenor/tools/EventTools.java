/*
 * Helpers for the call-chain code. compressJson wraps one converted TransactionState in a
 * CallchainCommonModel, serializes it with Gson and GZIP-compresses it through compress, whose
 * output unzip turns back into text. getVerName, getIMEI, getVersionCode and isHaveNet read the
 * shared static AlsarexCallChain.mContext, while getNetWorkType takes its Context as an argument.
 * The three lookups return "" when mContext is null, but isHaveNet needs it set first.
 */
package com.jaltenor.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.jaltenor.AlsarexCallChain;
import com.jaltenor.modle.CallchainCommonModel;
import com.jaltenor.modle.CallchainDetailModel;
import com.jaltenor.modle.TransactionState;
import com.google.gson.Gson;
import com.alsarex.logutils.YLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * <pre>
 * cdesc  : 关于事件的工具
 * </pre>
 */
public class EventTools {

    private static final String TAG = "EventTools";
    //标签
    public static final String TAG_CHAIN = "call_chain";
    public static final String TAG_SN = "sn";
    public static final String MESSAGE = "message";
    public static final String ERROR = "error";

    public static final String KEY_GUID = "guid";
    public static final String APPID = "appID";
    public static final String PACK_NAME = "pName";
    public static final String TASK_TIME = "taskT";
    public static final String MUST_PATH = "mustP";
    public static final String IGNORE_PATH = "igrP";
    public static final String PREFS_TAGPATH = "tagpath";
    public static final String PREFS_SAMPLE = "Sample";
    public static final String PREFS_OVERTIME = "overtime";

    /**
     * 格式化给定的时间
     *
     * @param mill 需要转化的时间
     * @return 返回mm:ss格式的时间字符串
     */
    public static String getCurrentMillTime(long mill) {
        // Uses the default time zone and keeps only minutes and seconds, so hours are dropped;
        // e.g. 125000 ms gives 02:05 where the zone offset is whole hours.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        Date date = new Date(mill);
        return sdf.format(date);
    }

    //压缩
    public static String compress(String str) throws IOException {
        // Null or empty input is returned unchanged, so compress(null) yields null and
        // compress("") yields "".
        if (TextUtils.isEmpty(str)) {
            return str;
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            gzip.close();
            // ISO-8859-1 maps each byte 0 to 255 to exactly one char, so the compressed bytes
            // survive inside a String, and unzip recovers them by encoding with the same charset.
            return out.toString("ISO-8859-1");
        }
    }

    public static String compressJson(Context context, TransactionState ts) throws IOException {
        // Without a context the detail conversion is skipped, and the raw TransactionState JSON is
        // compressed alone, without the common wrapper fields.
        if (context == null) {
            YLog.e(TAG, "compressJson: context is null:" + ts.toJSON());
            return compress(ts.toJSON());
        }
        CallchainCommonModel callchainCommonModel = new CallchainCommonModel();
        callchainCommonModel.setSn(getSN());
        // The stored guid falls back to a single space, not an empty string, when the key is
        // missing.
        callchainCommonModel.setGuid(AlsarexCallChain.mKV.decodeString(EventTools.KEY_GUID, " "));
        try {
            // A non-numeric or null APP_KEY makes parseInt throw, and the app id becomes -1.
            callchainCommonModel.setAppId(Integer.parseInt(AlsarexCallChain.APP_KEY));
        } catch (Exception e) {
            callchainCommonModel.setAppId(-1);
        }
        callchainCommonModel.setPackageName(AlsarexCallChain.mKV.decodeString(EventTools.PACK_NAME, ""));
        callchainCommonModel.setVersion(AlsarexCallChain.mContext == null ? "" : getVerName());
        List<CallchainDetailModel> callchainDetailModels = new ArrayList<>();
        // The contents list always holds exactly one entry, the converted ts.
        CallchainDetailModel detailModel = CallChainTools.callChainConverter(context, ts);
        callchainDetailModels.add(detailModel);
        callchainCommonModel.setContents(callchainDetailModels);
        String st = "";
        // A failure in serializing, compressing or the debug round trip through unzip is logged at
        // info level and leaves st as "", so this branch returns an empty string instead of
        // throwing.
        try {
            String newStr = new Gson().toJson(callchainCommonModel);
            st = compress(newStr);
            YLog.d(TAG, "compressJson  un  ： " + unzip(st));
        } catch (Exception e) {
            YLog.i(TAG, Log.getStackTraceString(e));
        }

        return st;
    }

    /**
     * 产生0到max之间的随机数
     *
     * @return 返回随机数字 0---max
     */
    public static int randomNumber(int max) {
        Random random = new Random();
        // The bound is max + 1 so that max itself is reachable, e.g. max 9 gives 0 to 9; a
        // negative max, or Integer.MAX_VALUE which overflows, makes nextInt throw
        // IllegalArgumentException.
        return random.nextInt(max + 1);
    }

    /**
     * getNetWorkType
     * return -1 无网络
     * return 0wifi
     * return 1移动网络
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();

        // 判断当前网络是否已经连接
        if (info != null && info.isConnected()) {
            YLog.e("EventTools", "getNetWorkType: " + info.isConnected());
            // The type name is matched case-insensitively; a connected network named neither WIFI
            // nor MOBILE falls through to -1, the same result as no connection.
            String typeName = info.getTypeName();


            if (typeName.equalsIgnoreCase("WIFI")) {
                //wifi

                return 0;

            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                //sim卡
                return 1;
            }
        }

        return -1;

    }


    public static boolean isHaveNet() {
        // AlsarexCallChain.mContext must be set before this is called.
        ConnectivityManager connectivity = (ConnectivityManager) AlsarexCallChain.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();

        if (info != null) {
            return info.isConnected();
        }
        return false;

    }

    public static String getSN() {
        return TextUtils.isEmpty(Build.SERIAL) ? "" : Build.SERIAL.trim();

    }

    public static String getVerName() {
        String verName = "";
        PackageManager manager = null;
        try {
            String packageName = "";
            if (AlsarexCallChain.mContext != null) {
                packageName = AlsarexCallChain.mContext.getPackageName();
                manager = AlsarexCallChain.mContext.getPackageManager();
                // A missing package throws NameNotFoundException, which is printed and leaves
                // verName as "".
                verName = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    //解压

    public static String unzip(String str) throws IOException {
        if (str != null && str.length() > 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reverses compress: ISO-8859-1 turns each char back into its original byte. A string
            // that is not GZIP data makes the GZIPInputStream constructor throw an IOException.
            ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
            GZIPInputStream gunzip = new GZIPInputStream(in);
            try {
                byte[] buffer = new byte[256];
                int n;
                // read returns -1 at the end of the stream, so each pass copies up to 256 bytes
                // until then.
                while ((n = gunzip.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                gunzip.close();
            }
            // toString()使用平台默认编码，也可以显式的指定如toString("GBK")
            return out.toString("UTF-8");
        } else {
            return str;
        }
    }

    /**
     * 获取手机IMEI
     *
     * @return 手机IMEI
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI() {
        String imei = null;
        if (AlsarexCallChain.mContext == null) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AlsarexCallChain.mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
            // A null device id becomes "", but if getDeviceId throws, the catch leaves imei at its
            // initial null, so callers can receive null.
            if (imei == null) {
                imei = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;

    }

    /**
     * 获取应用的版本号
     *
     * @return 应用的版本号
     */
    public static String getVersionCode() {
        String version = "";
        try {
            if (AlsarexCallChain.mContext != null) {
                PackageManager manager = AlsarexCallChain.mContext.getPackageManager();
                PackageInfo info = manager.getPackageInfo(AlsarexCallChain.mContext.getPackageName(), 0);
                // Concatenating onto "" turns the int versionCode into text, e.g. 12 becomes "12";
                // any exception leaves the empty string.
                version = version + info.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
