/*
 * Entry points for printing a task on a configured printer: fire-and-forget, with a result
 * callback, or blocking with a returned result, plus a label-mode query.
 */
package com.syvotro.android.printer;

import com.syvotro.android.printer.entity.PrinterConfig;

public interface PrintInputPort {

    void print(PrinterConfig printerConfig, PrintTask printTask);

    void print(PrinterConfig printerConfig, PrintTask printTask, PrintOutputPort printOutputPort);

    PrintResult printSync(PrinterConfig printerConfig, PrintTask printTask);

    /**
     * @return true：标签模式
     */
    boolean getPrinterMode(PrinterConfig printerConfig);
}
