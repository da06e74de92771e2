/*
 * Returns the constant three bytes 16, 4, 4 for a PaperRollStatus command, ignoring both the
 * command and the printer config; a new array is built on every call.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.PaperRollStatus;
import com.syvotro.android.printer.entity.PrinterConfig;

public class PaperRollStatusParser implements CommandParser<PaperRollStatus> {
    @Override
    public byte[] parseCommand(PaperRollStatus command, PrinterConfig printerConfig) {

        //10 04 04
        return new byte[]{
                16,
                4,
                4,
        };
    }
}
