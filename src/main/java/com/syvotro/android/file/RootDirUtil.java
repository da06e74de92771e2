/*
 * Holds the root directory path for app files as a singleton. A path given to setRootDir takes
 * precedence; otherwise the default computed by init applies. If neither has happened, the path is
 * null and getRootDir fails, because new File with a null String throws NullPointerException.
 */
package com.syvotro.android.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class RootDirUtil {
    private String rootDirPath;
    private String defaultRootDirPath;

    private RootDirUtil() {
    }

    private static RootDirUtil instance;

    public static RootDirUtil getInstance() {
        if (instance == null) {
            instance = new RootDirUtil();
        }
        return instance;
    }

    public void init(Context context) {
        String appId = context.getApplicationContext().getPackageName();
        // The default is a folder named after the package under external storage, e.g.
        // <storage>/com.example.app.
        defaultRootDirPath = new File(Environment.getExternalStorageDirectory(), appId).getAbsolutePath();
    }

    public String getRootDirPath() {
        if (rootDirPath != null) {
            return rootDirPath;
        } else {
            return this.defaultRootDirPath;
        }
    }

    public File getRootDir() {
        return new File(getRootDirPath());
    }

    public void setRootDir(String rootDirPath) {
        // Passing null clears the override, so the default applies again.
        this.rootDirPath = rootDirPath;
    }

    public void setRootDir(File rootDir) {
        this.rootDirPath = rootDir.getAbsolutePath();
    }
}
