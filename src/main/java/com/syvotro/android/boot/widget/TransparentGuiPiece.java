/*
 * Fully transparent full-size background piece. Its view is built in code; it reports layout 0 and
 * non-exclusive, and it accepts back.
 */
package com.syvotro.android.boot.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.syvotro.android.block.gui.GuiPiece;

/**
 * 完全透明。
 */
public class TransparentGuiPiece extends GuiPiece {
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // super.onCreateView runs first, then its view is replaced by the transparent one. Unlike
        // DefaultGuiPiece, no click listener is set, so taps do nothing here.
        super.onCreateView(parent, context);
        view = generateBackgroundView(context);
    }

    public View generateBackgroundView(Context context) {
        View backgroundView = new View(context, null);
        // Alpha 0x00, so nothing is drawn and whatever lies beneath stays visible.
        backgroundView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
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
