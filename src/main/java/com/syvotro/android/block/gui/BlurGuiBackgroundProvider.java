/*
 * BackgroundProvider that builds a fresh BlurGuiPiece on every request and ignores the piece and
 * box it is given.
 */
package com.syvotro.android.block.gui;

import android.view.View;

import com.syvotro.android.block.BackgroundProvider;
import com.syvotro.android.block.Box;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 模糊rootView的背景
 */
public class BlurGuiBackgroundProvider implements BackgroundProvider<GuiPiece> {

    /**
     * Shared counter passed unchanged to every blur piece this provider creates.
     */
    private final AtomicInteger counter;
    private final View rootView;

    public BlurGuiBackgroundProvider(AtomicInteger counter, View rootView) {
        this.counter = counter;
        this.rootView = rootView;
    }

    @Override
    public GuiPiece createBackgroundForPiece(GuiPiece piece, Box<GuiPiece> box) {
        return new BlurGuiPiece(counter, rootView);
    }
}
