/*
 * Marks the end of a label print job; it holds no data and gets its printer bytes from an
 * EndLabelCommandDescriptor, or a parser installed by setDescriptor, given the printer settings.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.EndLabelCommandDescriptor;

/**
 * 结束标签打印
 */

public class EndLabelCommand implements Command<EndLabelCommand> {

    private CommandParser<EndLabelCommand> descriptor;

    public EndLabelCommand() {
        descriptor = new EndLabelCommandDescriptor();
    }

    @Override
    public void setDescriptor(CommandParser<EndLabelCommand> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }
}
