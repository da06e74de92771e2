/*
 * Returns a fresh zero-length array for every end-label command, so closing a label adds no bytes
 * to the stream.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.EndLabelCommand;
import com.syvotro.android.printer.entity.PrinterConfig;

public class EndLabelCommandDescriptor implements CommandParser<EndLabelCommand> {
    @Override
    public byte[] parseCommand(EndLabelCommand command, PrinterConfig config) {
        return new byte[]{};
    }
}
