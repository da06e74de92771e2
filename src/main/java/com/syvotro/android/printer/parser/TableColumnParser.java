/*
 * Serializes one table cell by joining the bytes of a Bold command, a CharSizeScale command and a
 * Text command built from the column's fields, in that order. The column's alignment and weight
 * are not used here.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.Bold;
import com.syvotro.android.printer.command.CharSizeScale;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.TableColumn;
import com.syvotro.android.printer.command.Text;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.uitil.ArrayToList;
import com.syvotro.android.printer.uitil.ListToArray;

import java.util.ArrayList;
import java.util.List;

public class TableColumnParser implements CommandParser<TableColumn> {

    /**
     * This list is reused across calls and cleared at the start of each parse, so bytes from an
     * earlier call are not carried into the next. One instance must not serve two parses at the
     * same time.
     */
    private List<Byte> byteList = new ArrayList<>();

    @Override
    public byte[] parseCommand(TableColumn command, PrinterConfig printerConfig) {
        // Clearing first is what keeps this cell's result separate from the previous cell's.
        byteList.clear();

        //设置粗体
        print(new Bold(command.isBold).parseCommand(printerConfig));

        //设置字体大小
        print(new CharSizeScale(command.widthScale, command.heightScale).parseCommand(printerConfig));

        //设置内容
        print(new Text(command.content).parseCommand(printerConfig));


        return ListToArray.toArray(byteList);
    }

    private void print(byte[] b) {

        byteList.addAll(ArrayToList.toList(b));
    }
}
