/*
 * Callback given a box id and its SubBoxDelegate to run work against.
 */
package com.syvotro.android.block;

public interface SubBoxDelegateRunner<T extends Piece<T>> {

    void run(String boxId, SubBoxDelegate<T> delegate);
}
