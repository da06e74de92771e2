/*
 * Holds the position, rotation, bar height, underline flag and text of one barcode on a label. It
 * turns itself into printer bytes by handing itself and the printer config to whichever parser it
 * holds.
 */
package com.syvotro.android.printer.command.label;

import com.syvotro.android.printer.command.Command;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.label.LabelBarcodeParser;

/**
 * 条形码打印定义
 *
 */
public class LabelBarcode implements Command<LabelBarcode> {
    public int x;
    public int y;
    public ROTATION rotation = ROTATION.NONE;
    private CommandParser<LabelBarcode> descriptor;
    /**
     * Bar height starts at 48 unless the caller overwrites this public field before parseCommand
     * runs.
     */
    public int height = 48;
    public boolean underline = false;
    public String content;

    public LabelBarcode(String content, int x, int y) {
        this.content = content;
        this.x = x;
        this.y = y;
        // The constructor installs the default parser, so parseCommand works without a separate
        // setDescriptor call; setDescriptor can swap it afterwards.
        setDescriptor(new LabelBarcodeParser<LabelBarcode>());
    }

    @Override
    public void setDescriptor(CommandParser<LabelBarcode> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig config) {
        return this.descriptor.parseCommand(this, config);
    }
}
