/*
 * Produces one LF byte (10) per requested line; for example, 3 lines gives 10, 10, 10. A count of
 * zero gives an empty array.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.LineFeed;
import com.syvotro.android.printer.entity.PrinterConfig;

public class LineFeedParser implements CommandParser<LineFeed> {
    @Override
    public byte[] parseCommand(LineFeed command, PrinterConfig config) {
        // A negative line count makes this allocation throw NegativeArraySizeException.
        byte[] data = new byte[command.getLines()];
        for (int i = 0; i < data.length; i++) {
            data[i] = 10;
        }
        return data;
    }
}
