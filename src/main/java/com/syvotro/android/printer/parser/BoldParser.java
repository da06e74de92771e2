/*
 * Encodes ESC E n (0x1B, 0x45, n), taking n from the command's bold flag: 1 turns emphasized
 * printing on and 0 turns it off.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.Bold;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.entity.PrinterConfig;

public class BoldParser implements CommandParser<Bold> {
    @Override
    public byte[] parseCommand(Bold command, PrinterConfig config) {
        byte[] data = new byte[3];
        data[0] = 0x1B;
        data[1] = 0x45;
        if (command.isBold()) {
            data[2] = 1;
        } else {
            data[2] = 0;
        }
        return data;
    }
}
