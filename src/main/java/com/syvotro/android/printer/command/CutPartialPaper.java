/*
 * Requests a partial paper cut; the command carries no data, so its printer bytes come from a
 * CutPartialPaperParser, or from a parser set through setDescriptor, given the printer settings.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.CutPartialPaperParser;

/**
 * 半切纸命令
 */

public class CutPartialPaper implements Command<CutPartialPaper> {

    private CommandParser<CutPartialPaper> descriptor;

    public CutPartialPaper() {
        descriptor = new CutPartialPaperParser();
    }

    @Override
    public void setDescriptor(CommandParser<CutPartialPaper> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }
}
