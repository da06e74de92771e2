/*
 * An exclusive GUI piece that shows a given text in the toast layout, filling its text view each
 * time it is shown.
 */
package com.syvotro.android.block;

import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;

class DefaultToastPiece extends GuiPiece {

    private String content;

    public DefaultToastPiece(String content) {
        this.content = content;
    }

    @Override
    public void onShown() {
        super.onShown();
        TextView text = (TextView) findViewById(R.id.toast_name);
        text.setText(content);
    }

    @Override
    public boolean isExclusive() {
        // Because it is exclusive, findTopPieces stops at this toast and pieces beneath it leave
        // the table.
        return true;
    }

    @Override
    public int layout() {
        return R.layout.block_library_toast_piece;
    }
}
