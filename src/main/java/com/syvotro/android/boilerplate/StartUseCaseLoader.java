/*
 * Starts the start use case named in meta-data by loading that class, calling its public
 * getInstance(), then calling public start() on the result. It returns true only when start() was
 * invoked without throwing. A missing name, a null instance or any reflection failure gives false,
 * and the activity then falls back to the start piece.
 */
package com.syvotro.android.boilerplate;

import android.content.Context;

import com.melvenex.canteen.log.singleton.Logs;

import java.lang.reflect.Method;

public class StartUseCaseLoader {

    private static final String START_USE_CASE_META_NAME = "com.syvotro.android.boilerplate.start_use_case";


    public static boolean load(Context applicationContext) {
        String startUseCaseClassName = MetaDataUtil.get(applicationContext, START_USE_CASE_META_NAME);
        if(startUseCaseClassName != null) {
            try {
                Class clazz = Class.forName(startUseCaseClassName);
                Method getInstanceMethod = clazz.getMethod("getInstance");
                // Invoking with a null receiver works only if getInstance is static. An instance
                // method throws here, which is caught below, and the load returns false.
                Object instance = getInstanceMethod.invoke(null);
                if (instance != null) {
                    Method startMethod = instance.getClass().getMethod("start");
                    startMethod.invoke(instance);
                    return true;
                } else {
                    Logs.get().i("Start first use case %s", clazz);
                }
            } catch (Exception e) {
                Logs.get().w(e);
            }
        } else {
            Logs.get().w("Failed to find start use case!");
        }
        return false;
    }
}
