/*
 * Emits 0x1b, 0x61 and an alignment byte: 0x00 for LEFT, 0x01 for CENTER and 0x02 for RIGHT. An
 * align type matching none of these cases adds no third byte and leaves a two-byte result. The
 * printer config is not read.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.TextAlign;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.uitil.ListToArray;

import java.util.ArrayList;
import java.util.List;

public class TextAlignParser implements CommandParser<TextAlign> {
    @Override
    public byte[] parseCommand(TextAlign command, PrinterConfig printerConfig) {
        List<Byte> bytes = new ArrayList<>();

        bytes.add((byte) 0x1b);
        bytes.add((byte) 0x61);

        switch (command.getAlignType()) {
            case LEFT:
                bytes.add((byte) 0x00);
                break;
            case CENTER:
                bytes.add((byte) 0x01);
                break;
            case RIGHT:
                bytes.add((byte) 0x02);
                break;
        }

        return ListToArray.toArray(bytes);

    }
}
