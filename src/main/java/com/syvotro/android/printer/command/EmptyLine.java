/*
 * Holds a count of blank lines and turns it into printer bytes by passing itself and the printer
 * settings to an EmptyLineParser, which setDescriptor can replace.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.EmptyLineParser;

/**
 * 换行命令
 */

public class EmptyLine implements Command<EmptyLine> {

    private int lines;
    private CommandParser<EmptyLine> descriptor;

    /**
     * The count is kept as given; zero or negative values are not rejected here.
     */
    public EmptyLine(int lines) {
        this.lines = lines;
        descriptor = new EmptyLineParser();
    }

    @Override
    public void setDescriptor(CommandParser<EmptyLine> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }

    public int getLines() {
        return lines;
    }
}
