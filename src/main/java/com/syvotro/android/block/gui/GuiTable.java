/*
 * Table backed by a ViewGroup: showing a piece creates its view on first use, detaches it from any
 * old parent and inserts it at the piece's order, and hiding removes it.
 */
package com.syvotro.android.block.gui;

import android.view.View;
import android.view.ViewGroup;

import com.syvotro.android.block.Table;

/**
 * 实现对Android view的table接口
 */
public class GuiTable extends Table<GuiPiece> {

    private ViewGroup tableSurface;

    public GuiTable(ViewGroup tableSurface) {
        // A table cannot exist without a surface.
        if (tableSurface == null) {
            throw new IllegalArgumentException("GuiTable must have a surface view!");
        }
        this.tableSurface = tableSurface;
    }

    @Override
    protected void showPiece(int order, GuiPiece piece) {
        if (piece.getView() == null) {
            piece.onCreateView(tableSurface, tableSurface.getContext());
        }
        View view = piece.getView();
        // A piece with no view stays in the table but shows nothing.
        if (view != null) {
            // A view can have only one parent; addView throws IllegalStateException if it still
            // has one.
            if (view.getParent() instanceof ViewGroup) {
                ViewGroup viewParent = (ViewGroup) view.getParent();
                viewParent.removeView(view);
            }
            // Child index equals list index in Table, so on-screen order matches piece order when
            // the surface holds only piece views.
            tableSurface.addView(view, order);
        }
    }

    @Override
    protected void hidePiece(GuiPiece piece) {
        if (piece.getView() != null) {
            tableSurface.removeView(piece.getView());
        }
    }

    public ViewGroup getView() {
        return tableSurface;
    }

}
