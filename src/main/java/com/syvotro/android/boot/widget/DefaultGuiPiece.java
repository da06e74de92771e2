/*
 * Full-size dimming background piece. It builds its view in code, reports layout 0 and
 * non-exclusive, and treats a tap on the dimmed area as a back press on its box.
 */
package com.syvotro.android.boot.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;

/**
 * 用于替代其他无法确定背景的情况。
 */
public class DefaultGuiPiece extends GuiPiece {
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // super.onCreateView isn't called here; the view is created entirely by
        // generateBackgroundView, which is why layout() can return 0.
        view = generateBackgroundView(context);
        view.setOnClickListener(v -> {
            Box<GuiPiece> box = getBox();
            // When the piece has no box, the tap is ignored.
            if (box != null) {
                box.back();
            }
        });
    }

    public View generateBackgroundView(Context context) {
        View backgroundView = new View(context, null);
        // ARGB black with alpha 0x88 (136 of 255), about 53% opaque.
        backgroundView.setBackgroundColor(Color.parseColor("#88000000"));
        backgroundView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        return backgroundView;
    }

    @Override
    public int layout() {
        return 0;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return true;
    }
}
