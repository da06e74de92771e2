/*
 * Stand-in for RealtimeBlurView (the library is not served here): the constructor and setters
 * BlurGuiPiece calls. It blurs nothing; it fills itself with the overlay colour, a translucent
 * plain fill over what is behind it.
 */
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class RealtimeBlurView extends View {

    private int overlayColor = 0x33000000;

    public RealtimeBlurView(Context context, AttributeSet attrs, AtomicInteger counter, View rootView) {
        super(context, attrs);
    }

    public void setBlurRadius(float radius) {
    }

    public void setSamplingFactor(float factor) {
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(overlayColor);
    }
}
