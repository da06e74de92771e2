/*
 * PagerAdapter that shows each GuiPiece on its own page by giving every page a GuiBox that holds
 * that piece. Page keys are Integer positions: instantiateItem returns the position,
 * isViewFromObject matches a view against the piece at that index, and destroyItem removes the
 * piece and forgets its box. boxes maps positions to the boxes of pages now alive.
 */
package com.syvotro.android.block.gui;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

class GuiPieceViewPagerAdapter extends PagerAdapter {

    private List<GuiPiece> pieces = new ArrayList<>();
    private SparseArray<GuiBox> boxes = new SparseArray<>();

    @Override
    public int getCount() {
        return pieces.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the Integer from instantiateItem; the view of piece 2 matches key 2 but not
        // key 1.
        Integer index = (Integer) object;
        for (int i = 0; i < pieces.size(); i++) {
            GuiPiece guiPiece = pieces.get(i);
            View pieceView = guiPiece.getView();
            if (pieceView != null) {
                if (pieceView.equals(view) && i == index) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A box still mapped for this position only gets a new GuiTable over the container.
        if (boxes.indexOfKey(position) >= 0) {
            GuiBox guiBox = boxes.get(position);
            guiBox.setTable(new GuiTable(container));
        } else {
            // A new box wraps the container in a GuiTable, and adding the piece creates and
            // attaches its view there.
            GuiBox box = new GuiBox(container);
            box.add(pieces.get(position));
            boxes.put(position, box);
        }
        return position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (boxes.indexOfKey(position) >= 0) {
            GuiBox guiBox = boxes.get(position);
            // Removing the piece hides its view from the container before the box is forgotten.
            guiBox.remove(pieces.get(position));
            boxes.remove(position);
        }
    }

    public void addPiece(GuiPiece piece) {
        pieces.add(piece);
    }

    public void addPieces(List<GuiPiece> adapterPieces) {
        if (adapterPieces != null) {
            pieces.addAll(adapterPieces);
        }
    }
}
