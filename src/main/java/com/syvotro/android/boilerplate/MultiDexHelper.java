/*
 * Lists class names found in the app's code file by opening it as a DexFile and collecting every
 * entry it enumerates.
 */
package com.syvotro.android.boilerplate;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

public class MultiDexHelper {

    /**
     * @return 应用的dex里所有类的名字
     */
    public static List<String> getAllClasses(Context context) {
        List<String> classes = new ArrayList<>();
        try {
            DexFile dexFile = new DexFile(context.getPackageCodePath());
            Enumeration<String> entries = dexFile.entries();
            while (entries.hasMoreElements()) {
                classes.add(entries.nextElement());
            }
            dexFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return classes;
    }
}
