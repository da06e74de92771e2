/*
 * Holds how many copies of a label to print and encodes that count through the parser that the
 * constructors set.
 */
package com.syvotro.android.printer.command.label;

import com.syvotro.android.printer.command.Command;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.label.LabelPrintNumberParser;

/**
 * 打印份数
 *
 */
public class LabelPrintNumber implements Command<LabelPrintNumber> {
    private CommandParser<LabelPrintNumber> descriptor;
    /**
     * The initializer value is always overwritten, because every constructor path ends in the int
     * constructor.
     */
    public int number = 1;

    public LabelPrintNumber(int number) {
        this.number = number;
        setDescriptor(new LabelPrintNumberParser<LabelPrintNumber>());
    }

    /**
     * Chains to the int constructor with 1, so the parser is installed in one place and the
     * no-argument form means a single copy.
     */
    public LabelPrintNumber() {
        this(1);
    }

    @Override
    public void setDescriptor(CommandParser<LabelPrintNumber> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig config) {
        return this.descriptor.parseCommand(this, config);
    }
}
