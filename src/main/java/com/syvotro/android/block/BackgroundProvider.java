/*
 * Creates the background piece that is placed under a given piece within its box.
 */
package com.syvotro.android.block;

/**
 * 为非独占的piece创建放在它下面的背景piece
 */
public interface BackgroundProvider<T extends Piece<T>> {

    T createBackgroundForPiece(T piece, Box<T> box);
}
