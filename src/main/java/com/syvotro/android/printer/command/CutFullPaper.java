/*
 * Requests a full paper cut; it carries no data and gets its printer bytes from a
 * CutFullPaperParser, or from a parser set through setDescriptor, given the printer settings.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.CutFullPaperParser;

/**
 * 全切纸命令
 */

public class CutFullPaper implements Command<CutFullPaper> {

    private CommandParser<CutFullPaper> descriptor;

    public CutFullPaper() {
        descriptor = new CutFullPaperParser();
    }

    @Override
    public void setDescriptor(CommandParser<CutFullPaper> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }
}
