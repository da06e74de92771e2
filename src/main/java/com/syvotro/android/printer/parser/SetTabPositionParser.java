/*
 * Builds the tab-stop command: the bytes 0x1b and 0x44, then one byte per position from the
 * command in the given order, then a 0x00 terminator. An empty positions array yields just those
 * three bytes.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.SetTabPosition;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.uitil.ListToArray;

import java.util.ArrayList;
import java.util.List;

public class SetTabPositionParser implements CommandParser<SetTabPosition> {
    @Override
    public byte[] parseCommand(SetTabPosition command, PrinterConfig printerConfig) {
        List<Byte> bytes = new ArrayList<>();
        //设置制表符位置
        bytes.add((byte) 0x1b);
        bytes.add((byte) 0x44);

        for (int i = 0; i < command.getPositions().length; i++) {
            // Each position is cast to a byte, so values above 255 keep only their low eight bits.
            bytes.add((byte) command.getPositions()[i]);
        }

        bytes.add((byte) 0x00);

        return ListToArray.toArray(bytes);
    }
}
