/*
 * Keeps an ordered stack of pieces, bottom first, and mirrors its visible top onto an optional
 * Table. A piece that is not exclusive gets a background piece from the BackgroundProvider placed
 * directly beneath it, and the pair moves and leaves together. Adding or removing a piece runs its
 * onCreate or onDestroy, refreshes the table and tells every output port. Removal also fires the
 * callback stored for that piece. Back presses and background clicks go to the top piece, and the
 * host passes onPause, onResume and onDestroy on to the table through this box.
 */
package com.syvotro.android.block;

import android.content.Intent;

import com.melvenex.canteen.activity.ActivityRequestManager;
import com.melvenex.canteen.activity.ActivityResultReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Box<T extends Piece<T>> {
    /**
     * Result callbacks keyed by piece; an entry is added only when a piece is added with a
     * non-null callback, and it is dropped when that callback fires.
     */
    private final Map<T, ResultCallback<T>> callbacks = new HashMap<>();
    /**
     * Stack order: index 0 is the bottom and the last entry is the top piece.
     */
    private final List<T> pieces = new ArrayList<>();
    private Table<T> table;
    private BackgroundProvider<T> backgroundProvider;
    private final List<BoxOutputPort> outputPorts = new ArrayList<>();
    private ActivityRequestManager activityDelegate;
    /**
     * True only while onDestroy is removing every piece, so remove skips refreshing a table that
     * has already been destroyed.
     */
    private boolean finishing = false;

    public synchronized void add(T piece) {
        add(piece, null);
    }

    public synchronized void add(T piece, ResultCallback<T> resultCallback) {
        if (!contains(piece)) {
            if (!piece.isExclusive()) {
                // Needs a BackgroundProvider set beforehand. The background is pushed before the
                // piece, so it sits at the index just below it.
                T wrapper = backgroundProvider.createBackgroundForPiece(piece, this);
                addPieceToStacks(wrapper, null);
                wrapper.setBox(this);
                wrapper.onCreate();
            }

            addPieceToStacks(piece, resultCallback);
            piece.setBox(this);
            piece.onCreate();
            updateTable();
            notifyOutputPorts();
        } else {
            // Already present: the piece is moved to the top without running onCreate again.
            int index = pieces.indexOf(piece);
            if (index >= 0) {
                // The entry just below a non-exclusive piece is taken as its background and moved
                // up first, so it stays directly under the piece. A null callback here keeps any
                // callback stored earlier.
                if (!piece.isExclusive() && index > 0) {
                    T wrapper = pieces.remove(index - 1);
                    addPieceToStacks(wrapper, null);
                }

                pieces.remove(piece);
                addPieceToStacks(piece, resultCallback);
                updateTable();
                notifyOutputPorts();
            }
        }
    }

    private void addPieceToStacks(T piece, ResultCallback<T> resultCallback) {
        pieces.add(piece);
        if (resultCallback != null) {
            callbacks.put(piece, resultCallback);
        }
    }

    public void setBackgroundProvider(BackgroundProvider<T> backgroundProvider) {
        this.backgroundProvider = backgroundProvider;
    }

    public synchronized void remove(T piece) {
        remove(piece, Result.CANCEL);
    }

    public void remove(T piece, Result result) {
        remove(piece, result, null);
    }

    public void remove(T piece, Result result, Object data) {
        int index = pieces.indexOf(piece);
        if (index >= 0) {
            // As in add, the entry just below a non-exclusive piece is treated as its background
            // and destroyed with it; it was stored without a callback, so no callback fires for
            // it.
            if (!piece.isExclusive() && index > 0) {
                T wrapper = pieces.remove(index - 1);
                wrapper.onDestroy();
                wrapper.removeBox();
            }

            pieces.remove(piece);
            // During onDestroy the table has already been told to destroy itself, so it is not
            // refreshed.
            if (!finishing) {
                updateTable();
            }
            piece.onDestroy();
            piece.removeBox();
            notifyOutputPorts();
            // The callback runs last, after the piece is destroyed and detached and the ports have
            // seen the new stack.
            notifyCallbackResult(piece, result, data);
        }
    }

    private void notifyCallbackResult(T piece, Result result, Object data) {
        if (callbacks.get(piece) != null) {
            // Taken out of the map before it is called, so each callback fires at most once; a
            // data callback gets the data before onResult.
            ResultCallback<T> callback = callbacks.remove(piece);
            if (callback instanceof ResultDataCallback) {
                ResultDataCallback dataCallback = (ResultDataCallback) callback;
                dataCallback.setData(data);
            }
            callback.onResult(result, piece);
        }
    }

    public boolean contains(T piece) {
        return pieces.contains(piece);
    }

    public int orderOf(T piece) {
        // Distance from the top: with 3 pieces the top (index 2) gives 0 and the bottom gives 2.
        // An absent piece has index -1 and gives the size, 3.
        return pieces.size() - pieces.indexOf(piece) - 1;
    }


    /**
     * Makes the table hold exactly the pieces from findTopPieces in the same order, first removing
     * extras and then inserting the missing ones.
     */
    public void updateTable() {
        if (table != null) {

            List<T> topPieces = findTopPieces();
            List<T> tablePieces = table.getPieces();

            if (tablePieces.size() > 0) {
                // 从后向前移除table中不属于顶部可见层的Piece
                for (int i = tablePieces.size() - 1; i >= 0; i--) {
                    T pieceInTable = tablePieces.get(i);
                    if (!topPieces.contains(pieceInTable)) {
                        table.remove(pieceInTable);
                    }
                }
            }

            // 要重新获取table中的内容
            tablePieces = table.getPieces();
            // 将尚未在table中的顶部Piece按顺序添加到对应位置
            int addIndex = 0;
            for (int i = 0; i < topPieces.size(); i++) {
                T piece = topPieces.get(i);
                if (!tablePieces.contains(piece)) {
                    // addIndex grows on both branches, so it always equals i and each missing
                    // piece is inserted at its position among the top pieces; pieces already in
                    // the table are expected to keep that order.
                    table.add(piece, addIndex);
                    addIndex++;
                } else {
                    addIndex++;
                }
            }
        }
    }

    /**
     * Walks down from the top and stops after the first exclusive piece, then reverses to
     * bottom-first order. For [A, B, C] with B exclusive and C not, the walk collects C then B and
     * returns [B, C], so A leaves the table. With no exclusive piece the whole stack is returned.
     */
    List<T> findTopPieces() {
        List<T> topPieces = new ArrayList<>();
        List<T> pieces = getPieces();

        for (int i = pieces.size() - 1; i >= 0; i--) {
            T piece = pieces.get(i);
            topPieces.add(piece);
            if (piece.isExclusive()) {
                break;
            }
        }

        Collections.reverse(topPieces);
        return topPieces;
    }

    public List<T> getPieces() {
        // A snapshot, so callers may remove pieces while looping over it.
        return Collections.unmodifiableList(new ArrayList<T>(pieces));
    }

    public T getTopPiece() {
        if (pieces != null && pieces.size() > 0) {
            return pieces.get(pieces.size() - 1);
        } else {
            return null;
        }
    }

    public T getTopPieceOnTable() {
        if (table != null) {
            List<T> tablePieces = table.getPieces();

            if (tablePieces != null && tablePieces.size() > 0) {
                return tablePieces.get(tablePieces.size() - 1);
            }
        }

        return null;
    }

    /**
     * Empties the table but keeps the reference, so a later updateTable refills the same table.
     */
    public void removeTable() {
        if (table != null) {
            removePiecesFromTable(table);
        }
    }

    public Table getTable() {
        return table;
    }

    /**
     * The old table is emptied before the new one is filled from the current stack.
     */
    public void setTable(Table<T> table) {
        if (this.table != null) {
            removePiecesFromTable(this.table);
        }
        this.table = table;
        updateTable();
    }

    public void removeAllPieces() {
        // Each removal passes Result.CANCEL. A background already removed along with its piece is
        // no longer in the stack, so its own turn finds index -1 and does nothing.
        for (T piece : getPieces()) {
            remove(piece);
        }
    }

    public void addOutputPort(BoxOutputPort outputPort) {
        if (!outputPorts.contains(outputPort)) {
            outputPorts.add(outputPort);
        }
    }

    public void removeOutputPort(BoxOutputPort outputPort) {
        outputPorts.remove(outputPort);
    }

    private void removePiecesFromTable(Table<T> table) {
        table.removeAllPieces();
    }

    private void notifyOutputPorts() {
        // Copied so a port may add or remove ports from inside onPiecesChanged.
        List<BoxOutputPort> ports = new ArrayList<>(outputPorts);
        for (BoxOutputPort port : ports) {
            port.onPiecesChanged(this);
        }
    }

    public void onClickBackground() {
        List<T> pieces = getPieces();
        // 触发最上面一个Piece的back方法，若其返回true才将其移除
        if (pieces.size() > 0) {
            T topPiece = pieces.get(pieces.size() - 1);
            // Unlike back, consumeBack is not asked here, so the top piece's sub-boxes are passed
            // over.
            if (topPiece.back()) {
                remove(topPiece);
            }
        }
    }

    public boolean back() {
        List<T> pieces = getPieces();
        if (pieces.size() > 0) {
            T topPiece = pieces.get(pieces.size() - 1);
            // The top piece's sub-boxes get the press first; only if none handles it does the
            // piece's own back decide whether it is removed. Returns false for an empty stack or
            // an unhandled press.
            if (topPiece.consumeBack()) {
                return true;
            } else if (topPiece.back()) {
                remove(topPiece);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void setActivityDelegate(ActivityRequestManager activityDelegate) {
        this.activityDelegate = activityDelegate;
    }

    public void startActivity(Intent intent) {
        // Without a delegate the request is dropped silently.
        if (activityDelegate != null) {
            activityDelegate.start(intent);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode, ActivityResultReceiver activityRequest) {
        if (activityDelegate != null) {
            activityDelegate.startForResult(intent, requestCode, activityRequest);
        }
    }

    public ResultCallback<T> getResultCallback(T piece) {
        if (piece != null) {
            return callbacks.get(piece);
        } else {
            return null;
        }
    }

    public void onPause() {
        // 通知桌面的onPause方法
        if (getTable() != null) {
            getTable().onPause();
        }
    }

    public void onResume() {
        // 通知桌面的onResume方法
        if (getTable() != null) {
            getTable().onResume();
        }
    }

    public void onDestroy() {
        // Set around removeAllPieces so each remove skips updateTable after the table's onDestroy.
        finishing = true;

        // 通知桌面的onDestroy方法
        if (getTable() != null) {
            getTable().onDestroy();
        }

        // 移除所有Piece
        removeAllPieces();
        finishing = false;
    }

}
