/*
 * Asks for a dashed separator line; the command holds no data, so its bytes come wholly from a
 * DashedLineParser, or a replacement given to setDescriptor, using the printer settings.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.DashedLineParser;

public class DashedLine implements Command<DashedLine> {

    private CommandParser<DashedLine> descriptor;

    public DashedLine() {
        descriptor = new DashedLineParser();
    }

    @Override
    public void setDescriptor(CommandParser<DashedLine> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }
}
