/*
 * Outcome of building a printer: a flag, error text, and the printer.
 */
package com.syvotro.android.printer.make;

import com.syvotro.android.printer.Printer;

public class PrinterMakeResponse {
    public boolean success;
    public String errorMessage;
    public Printer printer;
}
