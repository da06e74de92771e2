/*
 * Keeps a lazily created, process-wide map from key objects to InitialUtil instances, so every
 * call with the same key gets back the same InitialUtil.
 */
package com.syvotro.android.sunmi_k1_printer;

import java.util.HashMap;
import java.util.Map;

public final class InitialUtils {

    private static InitialUtils instance = null;

    private Map<Object, InitialUtil> objectInitialCounters;

    private InitialUtils() {
        objectInitialCounters = new HashMap<>();
    }

    /**
     * Builds the shared registry on the first call, then hands the key to get, which adds an entry
     * the first time a key is seen.
     */
    public static InitialUtil getInstance(Object singleInstanceObject) {
        if (instance == null) {
            instance = new InitialUtils();
        }

        return instance.get(singleInstanceObject);
    }

    public InitialUtil get(Object object) {
        if (objectInitialCounters.get(object) == null) {
            objectInitialCounters.put(object, new InitialUtil());
        }
        return objectInitialCounters.get(object);
    }
}
