/*
 * Base for a named theme that maps value ids to strings and resource ids to integers; subclasses
 * supply only the id and name. Ids are write-once: adding an existing id throws
 * IllegalArgumentException instead of replacing it.
 */
package com.syvotro.android.theme_center;

import java.util.HashMap;
import java.util.Map;

public abstract class Theme {

    private Map<String, String> valueMap = new HashMap<>();
    private Map<String, Integer> resourceMap = new HashMap<>();

    public abstract String getId();

    public abstract String getName();

    public void addValue(String valueId, String value) {
        if (valueMap.containsKey(valueId)) {
            throw new IllegalArgumentException("ValueId Already Exist!");
        }
        valueMap.put(valueId, value);
    }

    public void addResource(String resourceId, int resourceValue) {
        if (resourceMap.containsKey(resourceId)) {
            throw new IllegalArgumentException("ResourceId Already Exist!");
        }
        resourceMap.put(resourceId, resourceValue);
    }

    public String getValue(String valueId) {
        return valueMap.get(valueId);
    }

    public int getResource(String resourceId) {
        Integer resource = resourceMap.get(resourceId);
        // A missing resource id gives 0 rather than null, so callers that unbox it do not fail;
        // getValue returns null instead.
        return resource != null ? resource : 0;
    }
}
