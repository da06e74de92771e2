/*
 * Collects rows in insertion order through addRow and turns the table into printer bytes through a
 * TableParser, or one set with setDescriptor.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.TableParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格打印，由多行组成
 */

public class Table implements Command<Table> {

    private List<TableRow> rows;
    private CommandParser<Table> descriptor;

    public Table() {
        this.rows = new ArrayList<>();
        descriptor = new TableParser();
    }

    public void addRow(TableRow row) {
        rows.add(row);
    }

    @Override
    public void setDescriptor(CommandParser<Table> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this table's rows.
     */
    public List<TableRow> getRows() {
        return rows;
    }
}
