/*
 * Collects the columns of one table row in insertion order through addColumn and turns the row
 * into printer bytes through a TableRowParser, or a parser set with setDescriptor.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.TableRowParser;

import java.util.ArrayList;
import java.util.List;

public class TableRow implements Command<TableRow> {

    private List<TableColumn> columns;
    private CommandParser<TableRow> descriptor;

    public TableRow() {
        this.columns = new ArrayList<>();
        descriptor = new TableRowParser();
    }

    public void addColumn(TableColumn column) {
        columns.add(column);
    }

    @Override
    public void setDescriptor(CommandParser<TableRow> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }

    /**
     * Returns the live list rather than a copy, so edits made through it change this row.
     */
    public List<TableColumn> getColumns() {
        return columns;
    }
}
