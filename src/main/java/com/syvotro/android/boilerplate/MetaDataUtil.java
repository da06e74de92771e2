/*
 * Reads a string meta-data value from this app's manifest application entry.
 */
package com.syvotro.android.boilerplate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtil {

    /**
     * @return application里名为name的meta-data，没有时为null
     */
    public static String get(Context context, String name) {
        try {
            // GET_META_DATA is required; without it the metaData bundle is left null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
