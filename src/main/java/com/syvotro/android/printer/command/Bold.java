/*
 * Records whether bold printing is switched on or off and produces the matching printer bytes by
 * passing itself and the printer settings to a BoldParser, which setDescriptor may replace.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.BoldParser;

public class Bold implements Command<Bold> {

    private boolean isBold;

    private CommandParser<Bold> descriptor;

    public Bold(boolean isBold) {
        this.isBold = isBold;
        descriptor = new BoldParser();
    }

    @Override
    public void setDescriptor(CommandParser<Bold> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }

    public boolean isBold() {
        return isBold;
    }
}
