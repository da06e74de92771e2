/*
 * Carries an Android Bitmap to print and turns it into printer bytes by handing itself and the
 * printer settings to a BitmapCommandDescriptor, unless setDescriptor installs another parser.
 */
package com.syvotro.android.printer.command;

import android.graphics.Bitmap;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.BitmapCommandDescriptor;

/**
 * 打印位图
 *
 */

public class BitmapCommand implements Command<BitmapCommand> {

    /**
     * Stored by reference, not copied, so the caller's bitmap object is the one this command
     * holds.
     */
    public Bitmap content;
    private CommandParser<BitmapCommand> descriptor;

    public BitmapCommand(Bitmap content) {
        this.content = content;
        descriptor = new BitmapCommandDescriptor();
    }

    @Override
    public void setDescriptor(CommandParser<BitmapCommand> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }
}
