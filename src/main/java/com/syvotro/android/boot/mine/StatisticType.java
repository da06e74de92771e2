/*
 * Kinds of order statistics; each picks a card's labels and its date range.
 */
package com.syvotro.android.boot.mine;

public enum StatisticType {
    TakeOut,
    Cupboard
}
