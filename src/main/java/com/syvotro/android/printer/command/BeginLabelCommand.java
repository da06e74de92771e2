/*
 * Represents the start of a label print job; it holds no data of its own and gets its bytes
 * entirely from a BeginLabelCommandDescriptor, or from whatever parser setDescriptor installs,
 * given the printer settings.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.BeginLabelCommandDescriptor;

public class BeginLabelCommand implements Command<BeginLabelCommand> {

    private CommandParser<BeginLabelCommand> descriptor;

    public BeginLabelCommand() {
        descriptor = new BeginLabelCommandDescriptor();
    }

    @Override
    public void setDescriptor(CommandParser<BeginLabelCommand> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }
}
