/*
 * Turns flat, alternating key/value varargs into a map.
 */
package com.melvenex.canteen.http.util;

import java.util.HashMap;
import java.util.Map;

public class ArraysUtil {

    /**
     * "k1", "v1", "k2", "v2" 转为 {k1=v1, k2=v2}；落单的最后一个键值为null
     */
    public static Map<String, String> toMap(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        // Null input gives an empty map rather than null.
        if (keyValues != null) {
            for (int i = 0; i < keyValues.length; i += 2) {
                // A later duplicate key overwrites an earlier one; e.g. ("a","1","a","2") gives
                // {a=2}.
                map.put(keyValues[i], i + 1 < keyValues.length ? keyValues[i + 1] : null);
            }
        }
        return map;
    }
}
