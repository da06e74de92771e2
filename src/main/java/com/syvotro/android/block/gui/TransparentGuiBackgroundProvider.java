/*
 * Supplies a new TransparentGuiPiece as the background for any GUI piece in a box, ignoring both
 * the piece and the box passed in.
 */
package com.syvotro.android.block.gui;

import com.syvotro.android.block.BackgroundProvider;
import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;

/**
 * 透明的背景。其他页面在这个页面之下仍然可见。
 */
public class TransparentGuiBackgroundProvider
        implements BackgroundProvider<GuiPiece> {
    @Override
    public GuiPiece createBackgroundForPiece(
            GuiPiece guiPiece,
            Box<GuiPiece> box
    ) {
        return new TransparentGuiPiece();
    }
}
