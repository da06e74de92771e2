/*
 * Notified with the Box whenever its pieces change.
 */
package com.syvotro.android.block;

public interface BoxOutputPort {

    void onPiecesChanged(Box box);
}
