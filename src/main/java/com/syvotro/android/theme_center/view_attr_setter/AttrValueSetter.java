/*
 * Reapplies one themed attribute to a view: update looks up the raw value for a fixed id, converts
 * it, then sets it on the view.
 */
package com.syvotro.android.theme_center.view_attr_setter;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class AttrValueSetter<V extends View, T, K> {
    private WeakReference<Context> contextReference;
    private AttrValueGetter<K> getter;
    private WeakReference<V> viewReference;
    private String valueId;

    public AttrValueSetter(Context context, AttrValueGetter<K> getter, V view, String valueId) {
        this.contextReference = new WeakReference<>(context);
        this.getter = getter;
        this.viewReference = new WeakReference<>(view);
        this.valueId = valueId;
    }

    public void update() {
        V view = viewReference.get();
        // The view is held weakly, so once it has been collected update does nothing and does not
        // even query the getter.
        if (view != null) {
            K value = getter.getValue(valueId);
            T convertedValue = convert(value);
            set(view, convertedValue);
        }
    }

    public abstract void set(V view, T value);

    public abstract T convert(K value);

    /**
     * Returns null once the weakly held context has been collected.
     */
    protected Context getContext() {
        return contextReference.get();
    }
}
