/*
 * Holds a line spacing value and emits printer bytes through a LineSpaceParser, or a parser set
 * with setDescriptor, which receives this object and the printer settings.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.LineSpaceParser;

public class LineSpace implements Command<LineSpace> {

    private int lineSpace;
    private CommandParser<LineSpace> descriptor;

    public LineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
        // Clamps the value into 0 to 255, so -5 becomes 0 and 300 becomes 255; the result then
        // fits one unsigned byte.
        if (this.lineSpace < 0) {
            this.lineSpace = 0;
        }
        if (this.lineSpace > 255) {
            this.lineSpace = 255;
        }
        descriptor = new LineSpaceParser();
    }

    @Override
    public void setDescriptor(CommandParser<LineSpace> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }

    public int getLineSpace() {
        return lineSpace;
    }
}
