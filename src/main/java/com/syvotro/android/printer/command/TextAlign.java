/*
 * Holds an alignment choice and turns it into printer bytes by handing itself and the printer
 * settings to a TextAlignParser, which setDescriptor may replace; getAlignType exposes the choice.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.TextAlignParser;

public class TextAlign implements Command<TextAlign> {

    private AlignType alignType;
    private CommandParser<TextAlign> descriptor;

    public TextAlign(AlignType alignType) {
        // A null alignment is not rejected here.
        this.alignType = alignType;
        descriptor = new TextAlignParser();
    }

    @Override
    public void setDescriptor(CommandParser<TextAlign> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }

    public AlignType getAlignType() {
        return alignType;
    }
}
