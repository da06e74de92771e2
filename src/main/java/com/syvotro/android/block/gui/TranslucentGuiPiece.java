/*
 * Full-size background piece filled with a solid color, taken from a color string or the default
 * COLOR_HEX; tapping it calls onClickBackground on the piece's box.
 */
package com.syvotro.android.block.gui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.syvotro.android.block.Box;

public class TranslucentGuiPiece extends GuiPiece {
    private String colorHex;
    private final static String COLOR_HEX = "#33000000";

    public TranslucentGuiPiece(String colorHex) {
        this.colorHex = colorHex;
        // A null color falls back to the default.
        if (this.colorHex == null) {
            this.colorHex = COLOR_HEX;
        }
    }

    public TranslucentGuiPiece() {
        this(COLOR_HEX);
    }

    @Override
    public View createView(ViewGroup parent, Context context) {
        View backgroundView = generateBackgroundView(context);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A piece outside any box ignores the tap.
                Box<GuiPiece> box = getBox();
                if (box != null) {
                    box.onClickBackground();
                }
            }
        });
        return backgroundView;
    }

    public View generateBackgroundView(Context context) {
        View view = new View(context, null);
        // Color.parseColor throws IllegalArgumentException for an unknown string, so a bad color
        // surfaces when the view is built, not at construction.
        view.setBackgroundColor(Color.parseColor(colorHex));
        view.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public int layout() {
        // Not used, because createView is overridden.
        return 0;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }
}
