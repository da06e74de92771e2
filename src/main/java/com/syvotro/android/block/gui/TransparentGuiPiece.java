/*
 * Invisible full-size background piece: a transparent View filling its parent that still catches
 * taps and passes them to the box's onClickBackground.
 */
package com.syvotro.android.block.gui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.syvotro.android.block.Box;

public class TransparentGuiPiece extends GuiPiece {

    @Override
    public View createView(ViewGroup parent, Context context) {
        View backgroundView = generateBackgroundView(context);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Box<GuiPiece> box = getBox();
                // A piece outside any box ignores the tap.
                if (box != null) {
                    box.onClickBackground();
                }
            }
        });
        return backgroundView;
    }

    public View generateBackgroundView(Context context) {
        View view = new View(context, null);
        // Transparent, yet the click listener makes it take taps in the area it covers.
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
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
