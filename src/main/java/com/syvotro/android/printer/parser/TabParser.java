/*
 * Emits the single byte 0x09, the ASCII horizontal tab character, whatever the command or printer
 * config.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.Tab;
import com.syvotro.android.printer.entity.PrinterConfig;

public class TabParser implements CommandParser<Tab> {
    @Override
    public byte[] parseCommand(Tab command, PrinterConfig printerConfig) {
        return new byte[]{
                0x09
        };
    }
}
