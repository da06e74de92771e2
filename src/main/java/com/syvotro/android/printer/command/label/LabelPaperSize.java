/*
 * Holds a label paper width and height, defaulting to 42 by 30, and encodes them through the
 * parser set by the constructor.
 */
package com.syvotro.android.printer.command.label;

import com.syvotro.android.printer.command.Command;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.label.LabelPaperSizeParser;

/**
 * 纸张尺寸定义
 *
 */
public class LabelPaperSize implements Command<LabelPaperSize> {
    //一般纸张打印 42mm x 30mm
    public int width = 42;
    /**
     * Height goes with width as a pair; both are public, so callers set them directly after
     * construction.
     */
    public int height = 30;
    private CommandParser<LabelPaperSize> parser;

    public LabelPaperSize() {
        // The parser is fixed at construction; setDescriptor can replace it.
        setDescriptor(new LabelPaperSizeParser<LabelPaperSize>());
    }

    @Override
    public void setDescriptor(CommandParser<LabelPaperSize> descriptor) {
        this.parser = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig config) {
        return this.parser.parseCommand(this, config);
    }
}
