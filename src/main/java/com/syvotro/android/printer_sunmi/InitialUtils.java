/*
 * Keeps one lazily created registry that gives each key object its own InitialUtil. The
 * InitialUtil is created on the first lookup and returned again for any key equal to it under
 * HashMap's equals and hashCode rules.
 */
package com.syvotro.android.printer_sunmi;

import java.util.HashMap;
import java.util.Map;

public final class InitialUtils {

    private static InitialUtils instance;

    private Map<Object, InitialUtil> objectInitialCounters = new HashMap<>();

    private InitialUtils() {
    }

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
