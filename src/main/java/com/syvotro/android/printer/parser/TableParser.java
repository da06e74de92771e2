/*
 * Joins the bytes of every row of a Table in the order getRows returns them, and each row produces
 * its bytes through its own parseCommand. Nothing is added between or after rows, and a table with
 * no rows yields an empty array.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.Table;
import com.syvotro.android.printer.command.TableRow;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.uitil.ArrayToList;
import com.syvotro.android.printer.uitil.ListToArray;

import java.util.ArrayList;
import java.util.List;

public class TableParser implements CommandParser<Table> {
    @Override
    public byte[] parseCommand(Table command, PrinterConfig printerConfig) {
        List<Byte> byteList = new ArrayList<>();
        for (TableRow row : command.getRows()) {
            byteList.addAll(ArrayToList.toList(row.parseCommand(printerConfig)));
        }
        return ListToArray.toArray(byteList);
    }
}
