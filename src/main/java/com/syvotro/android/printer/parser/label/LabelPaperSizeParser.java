/*
 * Writes the command's width and height in millimetres as one SIZE line, so 40 by 30 gives SIZE 40
 * mm,30 mm. It returns the GBK bytes Line produces for the printer config.
 */
package com.syvotro.android.printer.parser.label;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.Line;
import com.syvotro.android.printer.command.label.LabelPaperSize;
import com.syvotro.android.printer.entity.PrinterConfig;

public class LabelPaperSizeParser<T extends LabelPaperSize> implements CommandParser<T>{
    @Override
    public byte[] parseCommand(T command, PrinterConfig printerConfig) {
        int width = command.width;
        int height = command.height;
        String content = "SIZE "+width+" mm,"+height+" mm";
        Line line = new Line(content, "GBK");
        return line.parseCommand(printerConfig);
    }
}
