/*
 * Holds a number of lines to feed and produces printer bytes by giving itself and the printer
 * settings to a LineFeedParser, which setDescriptor can replace; getLines exposes the count.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.LineFeedParser;

/**
 * 换行命令
 *
 */

public class LineFeed implements Command<LineFeed> {

    private int lines;
    private CommandParser<LineFeed> descriptor;

    /**
     * The count is stored without checks.
     */
    public LineFeed(int lines) {
        this.lines = lines;
        descriptor = new LineFeedParser();
    }

    @Override
    public void setDescriptor(CommandParser<LineFeed> descriptor) {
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
