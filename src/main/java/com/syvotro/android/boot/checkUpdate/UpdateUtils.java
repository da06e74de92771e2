/*
 * Helpers for the update flow: the download directory under internal files, the installed version
 * code, and deletion of downloaded files.
 */
package com.syvotro.android.boot.checkUpdate;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melvenex.canteen.activity.singleton.Activities;

import java.io.File;

public class UpdateUtils {

    /**
     * 下载的安装包所在目录
     */
    public static File getUpdateDir(Context context) {
        return new File(context.getFilesDir(), "update");
    }

    /**
     * 本应用的版本号
     */
    public static int getLocalCodeVersion() {
        Context context = Activities.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the lookup fails.
            return 0;
        }
    }

    /**
     * 删除已下载的安装包
     */
    public static void clearUpateApk() {
        File[] files = getUpdateDir(Activities.getInstance().getContext()).listFiles();
        // listFiles returns null when the directory does not exist, for example before any
        // download.
        if (files != null) {
            for (File file : files) {
                // Only direct children are deleted; the directory itself stays.
                file.delete();
            }
        }
    }
}
