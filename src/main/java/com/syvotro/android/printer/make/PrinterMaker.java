/*
 * Builds a Printer from a config and reports failure in the response.
 */
package com.syvotro.android.printer.make;

import com.syvotro.android.printer.entity.PrinterConfig;

public interface PrinterMaker {

    PrinterMakeResponse make(PrinterConfig config);
}
