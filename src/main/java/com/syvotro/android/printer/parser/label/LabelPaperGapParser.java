/*
 * Writes the command's gap in millimetres as a GAP line with a fixed second value of 0, so a gap
 * of 2 gives GAP 2 mm,0. It returns the GBK bytes Line produces for the printer config.
 */
package com.syvotro.android.printer.parser.label;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.Line;
import com.syvotro.android.printer.command.label.LabelPaperGap;
import com.syvotro.android.printer.entity.PrinterConfig;

public class LabelPaperGapParser<T extends LabelPaperGap> implements CommandParser<T> {
    @Override
    public byte[] parseCommand(T command, PrinterConfig printerConfig) {
        int gap = command.gap;
        String content = "GAP "+gap+" mm,0";
        Line line = new Line(content, "GBK");
        return line.parseCommand(printerConfig);
    }
}
