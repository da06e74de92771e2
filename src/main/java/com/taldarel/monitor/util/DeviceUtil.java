/*
 * Gathers facts about the device and the app as plain values, mostly strings, for the monitor's
 * reports. Each method reads from Build, the package manager, system services, settings or the
 * file system on every call and keeps no state. Several return "" rather than null or an exception
 * when the answer is missing.
 */
package com.taldarel.monitor.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.List;

/**
 * What the reports say about the device and the app.
 */
public class DeviceUtil {

    /**
     * The context is not used; the value comes from Build alone.
     */
    public static String getDeviceSN(Context context) {
        return Build.SERIAL;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // getLongVersionCode needs API level 28 or higher; the long becomes text, so 12 gives
        // "12".
        return info == null ? "" : String.valueOf(info.getLongVersionCode());
    }

    /**
     * Looks up the app's own package with no extra flags; it returns null only when the package
     * manager cannot find it, and both version getters turn that into "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getANDROID_ID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Empty where the app may not read it.
     */
    public static String getIMEI(Context context) {
        try {
            // The system service is cast to TelephonyManager; a SecurityException, thrown when the
            // app lacks the needed permission, becomes "".
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The SDK level the app targets.
     */
    public static String getVersion(Context context) {
        // Not the OS version of the device: this is the target SDK from the app's manifest, so 33
        // gives "33".
        return String.valueOf(context.getApplicationInfo().targetSdkVersion);
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", the subtype's name for another mobile network, or "" offline.
     */
    public static String GetNetworkType(Context context) {
        // Only the active network counts; no active network, or one that is not connected, gives
        // "" before any type check.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any connected network other than Wi-Fi is judged by its subtype, so NETWORK_TYPE_LTE
        // gives "4G", while a subtype with no case here returns getSubtypeName() as is.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return info.getSubtypeName();
        }
    }

    public static String getCpuArchitecture() {
        // The first entry is the device's preferred ABI; an empty array gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * The class of the activity on top of the app's task, or "".
     */
    public static String getCurrentActivityName(Context context) {
        List<ActivityManager.AppTask> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks();
        // getAppTasks lists only this app's own tasks; with no task, or no top activity, the
        // result is "" instead of a null dereference.
        if (tasks.isEmpty() || tasks.get(0).getTaskInfo().topActivity == null) {
            return "";
        }
        return tasks.get(0).getTaskInfo().topActivity.getClassName();
    }

    public static String getDeviceId() {
        return Build.FINGERPRINT;
    }

    public static int getAppProcessId() {
        return Process.myPid();
    }

    /**
     * "1" when an su binary is present, else "0".
     */
    public static String isRoot() {
        // Only these two fixed paths are checked; an su binary anywhere else still gives "0".
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists() ? "1" : "0";
    }
}
