/*
 * Presentation for a secondary display that builds an empty FrameLayout as its content in onCreate
 * and hands it to a listener, so other code can fill the second screen.
 */
package com.syvotro.android.presentation_util;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 第二块屏上的内容：一个空的FrameLayout，建好后交给监听者
 */
public class BasePresentation extends Presentation {

    private PresentationListener presentationListener;
    private FrameLayout rootView;

    public BasePresentation(Context outerContext, Display display) {
        super(outerContext, display);
    }

    /**
     * Must be set before onCreate runs; a listener set afterwards is never told about the root
     * view.
     */
    public void setPresentationListener(PresentationListener presentationListener) {
        this.presentationListener = presentationListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new FrameLayout(getContext());
        setContentView(rootView);
        if (presentationListener != null) {
            presentationListener.onCreate(rootView);
        }
    }

    /**
     * Null until onCreate has run.
     */
    public ViewGroup getRootView() {
        return rootView;
    }
}
