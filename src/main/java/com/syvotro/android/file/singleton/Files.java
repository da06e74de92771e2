/*
 * Collects root-directory, file, asset and zip operations behind one eagerly created singleton,
 * and forwards every call to the matching RootDirUtil, FileUtil or ZipUtil singleton. init hands
 * the Context to RootDirUtil and FileUtil, so it has to run before any forwarded call that relies
 * on them. ZipUtil gets no init here. This class holds no state of its own, so each result comes
 * straight from its delegate.
 */
package com.syvotro.android.file.singleton;

import android.content.Context;

import com.syvotro.android.file.FileUtil;
import com.syvotro.android.file.RootDirUtil;
import com.syvotro.android.file.ZipUtil;

import java.io.File;

public class Files {
    /**
     * Built during class initialisation, so getInstance needs no null check or locking.
     */
    private static final Files ourInstance = new Files();

    public static Files getInstance() {
        return ourInstance;
    }

    private Files() {
    }

    public void init(Context context) {
        RootDirUtil.getInstance().init(context);
        FileUtil.getInstance().init(context);
    }

    public String getRootDirPath() {
        return RootDirUtil.getInstance().getRootDirPath();
    }

    public File getRootDir() {
        return RootDirUtil.getInstance().getRootDir();
    }

    /**
     * Both setRootDir overloads pass the value on unchanged, with no check made at this level.
     */
    public void setRootDir(String path) {
        RootDirUtil.getInstance().setRootDir(path);
    }

    public void setRootDir(File rootDir) {
        RootDirUtil.getInstance().setRootDir(rootDir);
    }

    public void copyAssets(String assetsName, File dst) {
        FileUtil.getInstance().copyAssets(assetsName, dst);
    }

    public String readFile(File file) {
        return FileUtil.getInstance().readFile(file);
    }

    public byte[] readBytes(File file) {
        return FileUtil.getInstance().readBytes(file);
    }

    public void writeFile(File file, String content) {
        FileUtil.getInstance().writeFile(file, content);
    }

    public void writeFile(File file, byte[] content) {
        FileUtil.getInstance().writeFile(file, content);
    }

    public void zip(File file, File zipFile) {
        ZipUtil.getInstance().zip(file, zipFile);
    }

    public void unzip(File file, File unzipFile) {
        ZipUtil.getInstance().unzip(file, unzipFile);
    }

    public void copy(File src, File dst) {
        FileUtil.getInstance().copy(src, dst);
    }
}
