/*
 * Static helpers that flatten a header map with several values per name into one comma-joined
 * string per name, test maps and lists for being null or empty, and return a fresh random UUID
 * string from createBoundary.
 */
package com.melvenex.canteen.http_url_connection.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Utils {

    public static Map<String, String> toHeaders(Map<String, List<String>> headers) {
        Map<String, String> fields = new HashMap<>();
        // A null or empty header map gives an empty map, never null.
        if (!isEmpty(headers)) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // A name with values [a, b] maps to "a,b", a single value is kept as it is, and an
                // empty list gives "".
                fields.put(entry.getKey(), join(entry.getValue(), ","));
            }
        }
        return fields;
    }

    private static String join(List<String> list, String sep) {
        StringBuilder result = new StringBuilder();
        int index = 0;
        for (String item : list) {
            if (index > 0) {
                result.append(sep);
            }
            result.append(item);
            index++;
        }
        return result.toString();
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.size() == 0;
    }

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public static String createBoundary() {
        return UUID.randomUUID().toString();
    }
}
