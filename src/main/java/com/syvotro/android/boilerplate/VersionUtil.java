/*
 * Returns this app's installed versionName and never returns null, so callers can concatenate or
 * display it directly.
 */
package com.syvotro.android.boilerplate;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    /**
     * @return 应用的versionName，读不到时为""
     */
    public static String get(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
