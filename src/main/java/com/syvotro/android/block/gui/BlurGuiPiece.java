/*
 * Full-size blurred background piece: its view is a RealtimeBlurView built with the given counter
 * and optional root view, and tapping it calls onClickBackground on the piece's box. createView is
 * overridden and layout returns 0, so GuiPiece's inflation path is never used.
 */
package com.syvotro.android.block.gui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.github.mmin18.widget.RealtimeBlurView;
import com.syvotro.android.block.Box;

import java.util.concurrent.atomic.AtomicInteger;

public class BlurGuiPiece extends GuiPiece {

    /**
     * Handed unchanged to every RealtimeBlurView this piece builds; pieces given the same instance
     * share it.
     */
    private AtomicInteger counter;
    private View rootView;
    /**
     * Static lock, so blur views from all instances are constructed one at a time.
     */
    private static final Object signal = new Object();

    /**
     * Without a root view, null is passed to RealtimeBlurView.
     */
    public BlurGuiPiece(AtomicInteger counter) {
        this.counter = counter;
    }

    public BlurGuiPiece(AtomicInteger counter, View rootView) {
        this.counter = counter;
        this.rootView = rootView;
    }

    @Override
    public View createView(ViewGroup parent, Context context) {
        View backgroudView = generateBackgroundView(context);
        backgroudView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Box<GuiPiece> box = getBox();
                // A piece that is not in a box ignores the tap.
                if (box != null) {
                    box.onClickBackground();
                }
            }
        });
        return backgroudView;
    }

    public View generateBackgroundView(Context context) {
        synchronized (signal) {
            RealtimeBlurView realtimeBlurView = new RealtimeBlurView(context, null, counter, rootView);
            // set blur radius.
            realtimeBlurView.setBlurRadius(25);

            // set blur rendering sampling factor. larger sampling factor will has better performance.
            realtimeBlurView.setSamplingFactor(2f);

            // set overlay color per your demand
            realtimeBlurView.setOverlayColor(Color.parseColor("#33000000"));

            // The background fills its parent in both dimensions.
            realtimeBlurView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return realtimeBlurView;
        }
    }

    @Override
    public int layout() {
        return 0;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }
}
