/*
 * Encodes ESC/POS GS H n (29, 0x48, n), which chooses where the human-readable barcode text
 * prints. The mapping is NONE to 0, TOP to 1, BOTTOM to 2 and TOP_BOTTOM to 3.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.HriCharacterPosition;
import com.syvotro.android.printer.entity.PrinterConfig;

public class HriCharacterPositionParser implements CommandParser<HriCharacterPosition> {
    @Override
    public byte[] parseCommand(HriCharacterPosition command, PrinterConfig config) {
        byte[] data = new byte[3];
        data[0] = 29;
        data[1] = 0x48;

        // A constant not listed here leaves n at its default of 0, and a null type makes the
        // switch throw a NullPointerException.
        switch (command.getType()) {
            case NONE:
                data[2] = 0b00;
                break;
            case TOP:
                data[2] = 0b01;
                break;
            case BOTTOM:
                data[2] = 0b10;
                break;
            case TOP_BOTTOM:
                data[2] = 0b11;
                break;
        }
        return data;
    }
}
