/*
 * Label content rotation in clockwise quarter turns.
 */
package com.syvotro.android.printer.command.label;

public enum ROTATION {
    NONE, CLOCKWISE_90, CLOCKWISE_180, CLOCKWISE_270
}
