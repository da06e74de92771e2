/*
 * Turns a ColumnLine into bytes by encoding a bold command, a character-size command and a text
 * command in that order, each built from the line's fields. The parts are collected in a Byte list
 * held by the parser and converted to an array at the end.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.Bold;
import com.syvotro.android.printer.command.CharSizeScale;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.Text;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.uitil.ArrayToList;
import com.syvotro.android.printer.uitil.ListToArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 列映射
 */
public class ColumnLineParser implements CommandParser<ColumnLine> {
    /**
     * This list is kept between calls on the same parser instance.
     */
    private List<Byte> byteList = new ArrayList<>();

    @Override
    public byte[] parseCommand(ColumnLine command, PrinterConfig config) {
        // Clearing first keeps bytes from a previously encoded line out of this result.
        this.byteList.clear();
        // Style and size commands go before the text so they apply to it.
        this.print(new Bold(command.isBold()).parseCommand(config));
        this.print(new CharSizeScale(command.getWidthScale(), command.getHeightScale()).parseCommand(config));
        this.print(new Text(command.getContent()).parseCommand(config));
        return ListToArray.toArray(byteList);
    }

    /**
     * Appends one command's bytes, boxed, to the shared list.
     */
    private void print(byte[] data) {
        this.byteList.addAll(ArrayToList.toList(data));
    }
}
