/*
 * Writes a PRINT line whose first value is fixed at 1 and whose second is the command's number, so
 * 3 gives PRINT 1,3, returned as GBK bytes from Line.
 */
package com.syvotro.android.printer.parser.label;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.Line;
import com.syvotro.android.printer.command.label.LabelPrintNumber;
import com.syvotro.android.printer.entity.PrinterConfig;

public class LabelPrintNumberParser<T extends LabelPrintNumber> implements CommandParser<T>{
    @Override
    public byte[] parseCommand(T command, PrinterConfig printerConfig) {
        String content = "PRINT 1,"+command.number;
        Line line = new Line(content, "GBK");
        return line.parseCommand(printerConfig);
    }
}
