/*
 * Gives any GUI piece a new DefaultGuiPiece as its background, a dimming layer that sends a back
 * press to its box when tapped; the arguments aren't consulted.
 */
package com.syvotro.android.boot.widget;

import com.syvotro.android.block.BackgroundProvider;
import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;

/**
 * 默认的页面背景。半透明黑色背景，仅在GUI界面不是全屏的时候有用。
 */
public class DefaultGuiBackgroundProvider implements BackgroundProvider<GuiPiece> {
    @Override
    public GuiPiece createBackgroundForPiece(
            GuiPiece guiPiece,
            Box<GuiPiece> box
    ) {
        return new DefaultGuiPiece();
    }
}
