/*
 * Base activity that always requests a presentation and builds it as a BasePresentation on the
 * display it is given, with itself as listener. The presentation's root view reaches the
 * subclass's onPresentationView, either from onPresentationCreated or from the listener's
 * onCreate.
 */
package com.syvotro.android.presentation_util;

import android.app.Presentation;
import android.view.Display;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BasePresentationActivity extends AppCompatActivity implements PresentationActivity, PresentationListener {

    @Override
    public boolean needPresentation() {
        return true;
    }

    @Override
    public Presentation createPresentation(Display display) {
        BasePresentation presentation = new BasePresentation(this, display);
        presentation.setPresentationListener(this);
        return presentation;
    }

    @Override
    public void onPresentationCreated(Presentation presentation) {
        // Presentations of any other type are ignored, because only BasePresentation exposes a
        // root view here.
        if (presentation instanceof BasePresentation) {
            BasePresentation mainPresentation = (BasePresentation) presentation;
            onPresentationView(mainPresentation.getRootView());
        }
    }

    /**
     * Subclasses fill the secondary screen's layout into this view.
     */
    protected abstract void onPresentationView(ViewGroup rootView);

    @Override
    public float getDesignWidth() {
        // Layout width in dp that the presentation is designed for. PresentationApp passes it to
        // requestInitialize, where it sets the virtual display's density.
        return 720;
    }

    @Override
    public void onPresentationCreateFailed() {

    }

    @Override
    public void onCreate(ViewGroup rootView) {
        onPresentationView(rootView);
    }
}
