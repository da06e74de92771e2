/*
 * Barcode symbologies a print command can request.
 */
package com.syvotro.android.printer.command;

public enum BarcodeType {
    UPC_A, UPC_E, JAN13_EAN13, JAN_8_EAN8, CODE39, ITF, CODABAR
}
