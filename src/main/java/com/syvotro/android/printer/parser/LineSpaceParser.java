/*
 * Emits a three-byte command, 27 and 51 followed by the spacing value from the LineSpace command,
 * and ignores the printer config.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.LineSpace;
import com.syvotro.android.printer.entity.PrinterConfig;

public class LineSpaceParser implements CommandParser<LineSpace> {
    @Override
    public byte[] parseCommand(LineSpace command, PrinterConfig printerConfig) {

        // The cast keeps only the low eight bits, so a spacing of 300 is sent as 44.
        return new byte[]{
                27,
                51,
                (byte) command.getLineSpace()
        };
    }
}
