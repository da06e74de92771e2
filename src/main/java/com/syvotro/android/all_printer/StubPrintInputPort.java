/*
 * Stands in as the do-nothing PrintInputPort that Printers uses before init: both print overloads
 * do nothing and report nothing, printSync returns a failed result with the message "Stub", and
 * getPrinterMode answers false.
 */
package com.syvotro.android.all_printer;

import com.syvotro.android.printer.PrintInputPort;
import com.syvotro.android.printer.PrintOutputPort;
import com.syvotro.android.printer.PrintResult;
import com.syvotro.android.printer.PrintTask;
import com.syvotro.android.printer.entity.PrinterConfig;

class StubPrintInputPort implements PrintInputPort {
    @Override
    public void print(PrinterConfig config, PrintTask task) {

    }

    @Override
    public void print(PrinterConfig config, PrintTask task, PrintOutputPort printOutputPort) {

    }

    @Override
    public PrintResult printSync(PrinterConfig config, PrintTask task) {
        PrintResult result = new PrintResult();
        result.success = false;
        result.errorMessage = "Stub";
        return result;
    }

    @Override
    public boolean getPrinterMode(PrinterConfig config) {
        return false;
    }
}
