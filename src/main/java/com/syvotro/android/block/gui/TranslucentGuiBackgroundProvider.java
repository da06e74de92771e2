/*
 * BackgroundProvider that returns a new TranslucentGuiPiece on each call; the piece and box
 * arguments are not used.
 */
package com.syvotro.android.block.gui;

import com.syvotro.android.block.BackgroundProvider;
import com.syvotro.android.block.Box;

/**
 * 半透明的背景
 */
public class TranslucentGuiBackgroundProvider implements BackgroundProvider<GuiPiece> {

    @Override
    public GuiPiece createBackgroundForPiece(GuiPiece piece, Box<GuiPiece> box) {
        return new TranslucentGuiPiece();
    }
}
