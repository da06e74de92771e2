/*
 * Box for GuiPieces that always uses CompositeBackgroundProvider; the ViewGroup constructor wraps
 * the group in a GuiTable.
 */
package com.syvotro.android.block.gui;

import android.view.ViewGroup;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.Table;

public class GuiBox extends Box<GuiPiece> {

    public GuiBox() {
    }

    public GuiBox(ViewGroup rootView) {
        super.setTable(new GuiTable(rootView));
        super.setBackgroundProvider(new CompositeBackgroundProvider());
    }

    @Override
    public void setTable(Table<GuiPiece> table) {
        // The provider is replaced before the table, so a new table also gets a fresh provider
        // whose blur surface comes from the new table.
        super.setBackgroundProvider(new CompositeBackgroundProvider());
        super.setTable(table);
    }
}
