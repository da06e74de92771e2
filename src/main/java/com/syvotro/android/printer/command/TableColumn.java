/*
 * Holds one table cell's text, weight and styling in public fields and produces printer bytes
 * through a TableColumnParser, or a parser set with setDescriptor, given this object and the
 * printer settings.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.TableColumnParser;

/**
 * 表格一列，每一行由多列组成
 */

public class TableColumn implements Command<TableColumn> {

    public String content;
    /**
     * Set through the constructor or directly, with no range check; zero or negative values are
     * not rejected.
     */
    public float weight;
    public int widthScale = 1;
    public int heightScale = 1;
    public boolean isBold = false;
    public AlignType alignType = AlignType.LEFT;
    private CommandParser<TableColumn> descriptor;

    public TableColumn(String content, float weight) {
        this.content = content;
        this.weight = weight;
        descriptor = new TableColumnParser();
    }

    @Override
    public void setDescriptor(CommandParser<TableColumn> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }
}
