/*
 * Requests a printer reset; the command has no data of its own, and its bytes come from a
 * ResetPrinterParser, or a parser passed to setDescriptor, given the printer settings.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.ResetPrinterParser;

public class ResetPrinter implements Command<ResetPrinter> {

    private CommandParser<ResetPrinter> descriptor;

    public ResetPrinter() {
        descriptor = new ResetPrinterParser();
    }

    @Override
    public void setDescriptor(CommandParser<ResetPrinter> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }
}
