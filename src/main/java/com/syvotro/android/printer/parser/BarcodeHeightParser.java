/*
 * Emits the three-byte ESC/POS GS h n command (29, 104, n) that sets barcode height. The height is
 * cast to a byte, so only its low eight bits are sent; for example, 300 becomes 44.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.BarcodeHeight;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.entity.PrinterConfig;

public class BarcodeHeightParser implements CommandParser<BarcodeHeight> {
    @Override
    public byte[] parseCommand(BarcodeHeight command, PrinterConfig config) {
        return new byte[]{29, 104, (byte) command.getHeight()};
    }
}
