/*
 * Pairs a string id with a weakly held view, so registering a view does not keep it alive;
 * view.get() returns null once the view has been collected.
 */
package com.melvenex.canteen.language;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 登记的视图（弱引用）及其文字id
 */
class ViewObserver<T extends View> {

    final String key;
    final WeakReference<T> view;

    ViewObserver(String key, T view) {
        this.key = key;
        this.view = new WeakReference<>(view);
    }
}
