/*
 * Returns the fixed two-byte sequence 27, 64 for a ResetPrinter command; the command and the
 * config are not read.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.ResetPrinter;
import com.syvotro.android.printer.entity.PrinterConfig;

public class ResetPrinterParser implements CommandParser<ResetPrinter> {
    @Override
    public byte[] parseCommand(ResetPrinter command, PrinterConfig printerConfig) {
        return new byte[]{
                27,
                64
        };
    }
}
