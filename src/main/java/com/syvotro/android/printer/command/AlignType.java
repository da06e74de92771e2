/*
 * Horizontal text alignment choices for print commands.
 */
package com.syvotro.android.printer.command;

public enum AlignType {
    LEFT, CENTER, RIGHT
}
