/*
 * Chooses the background piece for a GuiPiece in a box. The piece's own background piece wins;
 * otherwise its BackgroundType picks the blur, translucent or transparent sub-provider; with no
 * type, blur is used. Each sub-provider is created lazily on first need and reused for every later
 * piece.
 */
package com.syvotro.android.block.gui;

import com.syvotro.android.block.BackgroundProvider;
import com.syvotro.android.block.Box;

import java.util.concurrent.atomic.AtomicInteger;

public class CompositeBackgroundProvider implements BackgroundProvider<GuiPiece> {

    private BlurGuiBackgroundProvider blurGuiBackgroundProvider;
    private TranslucentGuiBackgroundProvider translucentGuiBackgroundProvider;
    private TransparentGuiBackgroundProvider transparentGuiBackgroundProvider;

    @Override
    public GuiPiece createBackgroundForPiece(GuiPiece piece, Box<GuiPiece> box) {
        // The box is cast to GuiBox, so a box of another type throws ClassCastException.
        GuiPiece pieceBackgroundPiece = piece.getBackgroundPiece((GuiBox) box);
        if (pieceBackgroundPiece != null) {
            return pieceBackgroundPiece;
        }
        BackgroundType backgroundType = piece.getBackgroundType((GuiBox) box);
        // A null type skips the switch and falls to the blur default below.
        if (backgroundType != null) {
            switch (backgroundType) {
                case Blur:
                    return createBlurBackground(piece, box);
                case Translucent:
                    return createTranslucentBackground(piece, box);
                case Transparent:
                    return createTransparentBackground(piece, box);
            }
        }
        return createBlurBackground(piece, box);
    }

    /**
     * Transparent and translucent providers take no arguments, so one instance serves every box.
     */
    private GuiPiece createTransparentBackground(GuiPiece piece, Box<GuiPiece> box) {
        if (transparentGuiBackgroundProvider == null) {
            transparentGuiBackgroundProvider = new TransparentGuiBackgroundProvider();
        }
        return transparentGuiBackgroundProvider.createBackgroundForPiece(piece, box);
    }

    private GuiPiece createTranslucentBackground(GuiPiece piece, Box<GuiPiece> box) {
        if (translucentGuiBackgroundProvider == null) {
            translucentGuiBackgroundProvider = new TranslucentGuiBackgroundProvider();
        }
        return translucentGuiBackgroundProvider.createBackgroundForPiece(piece, box);
    }

    private GuiPiece createBlurBackground(GuiPiece piece, Box<GuiPiece> box) {
        if (blurGuiBackgroundProvider == null) {
            // Built once with a fresh counter and the surface of the box's table at that moment;
            // later boxes reuse that same surface. The table must be a GuiTable.
            blurGuiBackgroundProvider = new BlurGuiBackgroundProvider(
                    new AtomicInteger(), ((GuiTable) box.getTable()).getView()
            );
        }
        return blurGuiBackgroundProvider.createBackgroundForPiece(piece, box);
    }
}
