/*
 * Wraps a single barcode height and turns it into printer bytes by passing itself and the printer
 * settings to a BarcodeHeightParser, which setDescriptor may replace.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.BarcodeHeightParser;

public class BarcodeHeight implements Command<BarcodeHeight> {
    private int height;

    private CommandParser<BarcodeHeight> descriptor;

    /**
     * The height is stored as given with no range check, unlike LineSpace, which clamps its value.
     */
    public BarcodeHeight(int height) {
        this.height = height;
        this.descriptor = new BarcodeHeightParser
                ();
    }

    @Override
    public void setDescriptor(CommandParser<BarcodeHeight> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return this.descriptor.parseCommand(this, printerConfig);
    }

    public int getHeight() {
        return height;
    }
}
