/*
 * Holds the gap setting for a label roll and encodes it through the parser it holds, which the
 * constructor sets to LabelPaperGapParser.
 */
package com.syvotro.android.printer.command.label;

import com.syvotro.android.printer.command.Command;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.label.LabelPaperGapParser;

/**
 * 缝隙纸打印定义
 *
 */
public class LabelPaperGap implements Command<LabelPaperGap> {
    //多层标签纸的裁切缝隙, 标识纸张有多少层标签
    public int gap = 2;
    /**
     * Named parser here, but it is the same object that setDescriptor assigns and parseCommand
     * calls.
     */
    private CommandParser<LabelPaperGap> parser;

    public LabelPaperGap() {
        setDescriptor(new LabelPaperGapParser<LabelPaperGap>());
    }

    @Override
    public void setDescriptor(CommandParser<LabelPaperGap> descriptor) {
        this.parser = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig config) {
        return this.parser.parseCommand(this, config);
    }
}
