/*
 * Holds no data; a tab command's printer bytes come from a TabParser, or a parser given to
 * setDescriptor, which receives this object and the printer settings.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.TabParser;

/**
 * Tab命令
 */

public class Tab implements Command<Tab> {

    private CommandParser<Tab> descriptor;

    public Tab() {
        descriptor = new TabParser();
    }

    @Override
    public void setDescriptor(CommandParser<Tab> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }
}
