/*
 * Error correction levels, from low to very high, for label codes.
 */
package com.syvotro.android.printer.command.label;

public enum ERROR_CORRECTION {
    LOW, MEDIUM, HIGH, REAL_HIGH
}
