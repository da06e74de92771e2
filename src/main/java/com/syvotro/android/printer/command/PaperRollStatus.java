/*
 * Asks for the paper roll status; it holds no data and gets its printer bytes from its parser
 * field, a PaperRollStatusParser by default, which receives this object and the printer settings.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.PaperRollStatusParser;

public class PaperRollStatus implements Command<PaperRollStatus> {
    private CommandParser<PaperRollStatus> parser;

    public PaperRollStatus() {
        this.parser = new PaperRollStatusParser();
    }

    /**
     * Replaces the parser that parseCommand uses.
     */
    public void setParser(CommandParser<PaperRollStatus> parser) {
        this.parser = parser;
    }

    @Override
    public void setDescriptor(CommandParser<PaperRollStatus> descriptor) {

    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return parser.parseCommand(this, printerConfig);
    }
}
