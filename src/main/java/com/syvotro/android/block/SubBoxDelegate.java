/*
 * Abstract hook set for one box and its table: empty lifecycle callbacks that overriders must
 * extend with a super call, plus abstract factories that build the table for a parent piece and
 * the box.
 */
package com.syvotro.android.block;

public abstract class SubBoxDelegate<T extends Piece<T>> {

    @OverridingMethodsMustInvokeSuper
    public void onBoxCreated(Box<T> box) {
    }

    @OverridingMethodsMustInvokeSuper
    public void onBoxRemoved() {
    }

    @OverridingMethodsMustInvokeSuper
    public void onTableCreated(Table<T> table) {
    }

    @OverridingMethodsMustInvokeSuper
    public void onTableRemoved() {
    }

    public abstract Table<T> createTable(T parentPiece);

    public abstract Box<T> createBox();
}
