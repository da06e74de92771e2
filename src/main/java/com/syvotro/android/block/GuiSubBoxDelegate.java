/*
 * Sub-box delegate for GUI pieces that buffers pieces until a live box exists. Pieces passed to
 * add while there is no box, or after onBoxRemoved, go to a queue that onBoxCreated replays into
 * the new box in order. onBoxRemoved appends whatever the box still holds to that queue.
 * createTable builds a GuiTable on the view found by boxLayoutId inside the host piece.
 */
package com.syvotro.android.block;

import android.view.ViewGroup;

import com.syvotro.android.block.gui.CompositeBackgroundProvider;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.GuiTable;

import java.util.ArrayList;
import java.util.List;

public class GuiSubBoxDelegate extends SubBoxDelegate<GuiPiece> {

    private List<GuiPiece> piecesToBeAdd;
    private Box<GuiPiece> box;
    private boolean boxRemoved;
    /**
     * Id of the view inside the host piece that the table draws into; it must be set before
     * createTable runs.
     */
    private int boxLayoutId;

    public GuiSubBoxDelegate() {
        piecesToBeAdd = new ArrayList<>();
    }

    public GuiSubBoxDelegate(int boxLayoutId) {
        this.boxLayoutId = boxLayoutId;
        piecesToBeAdd = new ArrayList<>();
    }

    @Override
    public Box<GuiPiece> createBox() {
        return new GuiBox();
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void onBoxCreated(Box<GuiPiece> box) {
        super.onBoxCreated(box);

        this.box = box;

        if (piecesToBeAdd.size() > 0) {
            // Queued pieces are removed from the list once replayed. Adding one that is already in
            // the box only moves it to the top.
            for (GuiPiece piece : piecesToBeAdd) {
                box.add(piece);
            }
            piecesToBeAdd.clear();
        }
        // Cleared only after the replay, so later calls to add go straight to the box.
        boxRemoved = false;
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void onBoxRemoved() {
        boxRemoved = true;
        super.onBoxRemoved();
        // Runs after super.onBoxRemoved and keeps what the box holds for the next onBoxCreated.
        piecesToBeAdd.addAll(box.getPieces());
    }

    @Override
    public Table<GuiPiece> createTable(GuiPiece piece) {
        ViewGroup rootView = (ViewGroup) piece.findViewById(boxLayoutId);
        if (box != null) {
            // Gives the box a CompositeBackgroundProvider, which Box.add uses to wrap
            // non-exclusive pieces.
            box.setBackgroundProvider(new CompositeBackgroundProvider());
        }
        return new GuiTable(rootView);
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void onTableCreated(Table<GuiPiece> table) {
        super.onTableCreated(table);
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void onTableRemoved() {
        super.onTableRemoved();
    }

    public void setBoxLayoutId(int boxLayoutId) {
        this.boxLayoutId = boxLayoutId;
    }

    public void add(GuiPiece piece) {
        if (box == null || boxRemoved) {
            piecesToBeAdd.add(piece);
        } else {
            box.add(piece);
        }
    }
}
