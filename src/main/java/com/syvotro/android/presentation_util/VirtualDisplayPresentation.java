/*
 * Shows a full-screen SurfaceView on a given Display and passes its surface lifecycle and all
 * touch input to listeners set by the caller. onCreate builds the SurfaceView and registers an
 * internal SurfaceHolder.Callback. That callback forwards surface creation and destruction to the
 * Callback set through setCallback, passing the SurfaceView itself. Touch events skip the view
 * hierarchy and go only to the OnTouchListener.
 */
package com.syvotro.android.presentation_util;

import android.annotation.SuppressLint;
import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

@SuppressLint("NewApi")
public class VirtualDisplayPresentation extends Presentation {

    private SurfaceView surfaceView;

    /**
     * Read at each surface event and never replayed, so it must be set before the surface is
     * created or onCreated is missed.
     */
    private Callback callback;

    public VirtualDisplayPresentation(Context outerContext, Display display) {
        super(outerContext, display);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A window with this flag never takes key input focus.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        if (surfaceView == null) {
            surfaceView = new SurfaceView(getContext());
            surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Removing first keeps the holder from ever holding this callback twice.
            surfaceView.getHolder().removeCallback(surfaceHolderCallback);
            surfaceView.getHolder().addCallback(surfaceHolderCallback);
            setContentView(surfaceView);
        }
    }

    private final SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
            if (callback != null) {
                callback.onCreated(surfaceView);
            }
        }

        // Size and format changes are not forwarded to the Callback.
        @Override
        public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
            if (callback != null) {
                callback.onDestroyed(surfaceView);
            }
        }
    };

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onCreated(SurfaceView surfaceView);

        void onDestroyed(SurfaceView surfaceView);
    }

    public void setTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    private OnTouchListener onTouchListener;

    public interface OnTouchListener {
        boolean onTouch(MotionEvent motionEvent);
    }

    /**
     * Touches never reach the SurfaceView. With a listener, its return value decides whether the
     * event is consumed; without one, every event is reported as not consumed.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        if (onTouchListener != null) {
            return onTouchListener.onTouch(ev);
        }
        return false;
    }
}
