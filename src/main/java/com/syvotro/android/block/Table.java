/*
 * Keeps an ordered list of pieces and mirrors every insert or removal into the abstract showPiece
 * and hidePiece hooks, which subclasses implement for a real display surface. Adding a piece first
 * takes it out of whatever table it reports through getTable, so it sits in at most one table.
 * Each change is followed by the piece's onShown or onHidden callback. Iteration for bulk removal
 * and for pause or resume runs over a snapshot.
 */
package com.syvotro.android.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * 表是用来存放piece的，一个box对应一个table
 */
public abstract class Table<T extends Piece<T>> {

    private List<T> pieces = new ArrayList<>();

    public void add(T piece) {
        // Appending uses index size, so the new piece becomes the top piece returned by
        // getTopPiece.
        add(piece, pieces.size());
    }

    /**
     * 同一个table内的pieces需要有序放置
     */
    public void add(T piece, int order) {
        // A piece already in this table is ignored and keeps its position, so reordering needs
        // remove then add; order must lie in 0..size or ArrayList.add throws
        // IndexOutOfBoundsException.
        if (!contains(piece)) {
            if (piece.getTable() != null) {
                // Detaching from the old table first runs its hidePiece and onHidden before this
                // table shows the piece.
                piece.getTable().remove(piece);
            }
            pieces.add(order, piece);
            showPiece(order, piece);
            piece.onShown();
            // The table is assigned only after showPiece and onShown have run.
            piece.setTable(this);
        }
    }

    public boolean contains(T piece) {
        return pieces.contains(piece);
    }

    public void remove(T piece) {
        // Removing a piece that is not in the list calls no hooks.
        boolean remove = pieces.remove(piece);
        if (remove) {
            hidePiece(piece);
            piece.onHidden();
            piece.removeTable();
        }
    }

    public int orderOf(T piece) {
        return pieces.indexOf(piece);
    }

    public List<T> getPieces() {
        // Returning a copy lets callers remove pieces while looping over the result.
        return Collections.unmodifiableList(new ArrayList<>(pieces));
    }

    public T getTopPiece() {
        if (pieces != null && pieces.size() > 0) {
            return pieces.get(pieces.size() - 1);
        }
        return null;
    }

    public void removeAllPieces() {
        List<T> pieces = getPieces();
        // Removal runs from the top down, so [a, b, c] is removed as c, b, a.
        ListIterator<T> listIterator = pieces.listIterator(pieces.size());
        while (listIterator.hasPrevious()) {
            T previous = listIterator.previous();
            remove(previous);
        }
    }

    public void onResume() {
        // Resume replays onShown on every piece without calling showPiece again, so views stay
        // where they are.
        List<T> pieces = getPieces();
        for (T piece : pieces) {
            piece.onShown();
        }
    }

    public void onPause() {
        List<T> pieces = getPieces();
        for (T piece : pieces) {
            piece.onHidden();
        }
    }

    protected abstract void showPiece(int order, T piece);

    protected abstract void hidePiece(T piece);


    public void onDestroy() {
        // Destroying hides and detaches every piece, top first.
        removeAllPieces();
    }
}
