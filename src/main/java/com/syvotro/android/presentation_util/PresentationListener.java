/*
 * Notified once the presentation's content view exists, so it can be filled.
 */
package com.syvotro.android.presentation_util;

import android.view.ViewGroup;

public interface PresentationListener {

    /**
     * 第二块屏的内容视图已建好
     */
    void onCreate(ViewGroup rootView);
}
