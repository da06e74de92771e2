/*
 * Immutable pairing of a queued piece with how long it shows; both values are fixed at
 * construction.
 */
package com.syvotro.android.block;

/**
 * 等待显示的toast及其显示时长（毫秒）
 */
class ToastPiece {

    private final Piece piece;
    private final long duration;

    ToastPiece(Piece piece, long duration) {
        this.piece = piece;
        this.duration = duration;
    }

    Piece getPiece() {
        return piece;
    }

    long getDuration() {
        return duration;
    }
}
