/*
 * Rescales the display metrics of both the application and a given activity so that the screen
 * width in pixels spans a chosen number of dp. A single shared instance does the work, and the
 * density values read on the first call are kept in static fields so that every later call scales
 * from the device's own values.
 */
package com.syvotro.android.density_util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DensityUtil {

    private static final DensityUtil ourInstance = new DensityUtil();
    private static float originDensity;
    private static float originScaledDensity;

    public static DensityUtil getInstance() {
        return ourInstance;
    }

    private DensityUtil() {
    }

    public void set(Activity activity, float expecteddp) {
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics(); //获取当前activity的DisplayMetrics
        DisplayMetrics appDisplayMetrics = activity.getApplication().getResources().getDisplayMetrics(); //获取当前应用的DisplayMetrics
        // Captured only while still zero, because the lines below overwrite the app metrics and a
        // later call would otherwise read already scaled values.
        if (originDensity == 0) originDensity = appDisplayMetrics.density;
        if (originScaledDensity == 0) originScaledDensity = appDisplayMetrics.scaledDensity;
        // Example: widthPixels 1080 and expecteddp 360 give density 3.0, so densityDpi becomes 160
        // × 3.0 = 480.
        float targetDensity = appDisplayMetrics.widthPixels / expecteddp; //计算目标density
        // Keeps the original font-to-density ratio: an original density 2.75 with scaledDensity
        // 3.025 (ratio 1.1) and target 3.0 gives 3.3.
        float targetScaledDensity = originScaledDensity / originDensity * targetDensity; //计算目标scaledDensity
        int targetDensityDpi = (int)( 160 * targetDensity); //计算目标densityDpi
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
