/*
 * Remembers, for each setter class, which setter last styled each view, and reapplies all of them
 * on update. Views are weak keys, so a view that is no longer referenced elsewhere drops out
 * together with its setter.
 */
package com.syvotro.android.theme_center;

import android.view.View;

import com.syvotro.android.theme_center.view_attr_setter.AttrValueSetter;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewRepository {

    // Setters grouped by setter class, so a view keeps one setter per attribute kind
    Map<String, WeakHashMap<View, AttrValueSetter>> views = new HashMap<>();

    public void put(View view, AttrValueSetter setter) {
        // The simple class name picks the inner map, so putting the same view again with a setter
        // of the same class replaces the earlier one.
        String attrSetterClassName = setter.getClass().getSimpleName();
        WeakHashMap<View, AttrValueSetter> setters = views.get(attrSetterClassName);
        if (setters == null) {
            setters = new WeakHashMap<>();
        }
        setters.put(view, setter);

        views.put(attrSetterClassName, setters);
    }

    public void update() {
        for (Map.Entry<String, WeakHashMap<View, AttrValueSetter>> viewEntry : views.entrySet()) {
            for (Map.Entry<View, AttrValueSetter> setterEntry : viewEntry.getValue().entrySet()) {
                View view = setterEntry.getKey();
                AttrValueSetter setter = setterEntry.getValue();
                // Iteration follows hash order, so when two setters touch the same attribute of a
                // view, which one applies last is not fixed.
                if (view == null || setter == null) {
                    continue;
                }
                setter.update();
            }
        }
    }
}
