/*
 * Carries a barcode's text, symbology and height as public fields and produces its printer bytes
 * by passing itself and the printer settings to its parser, a BarcodeParser unless setDescriptor
 * replaces it.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.BarcodeParser;

/**
 * 条形码打印命令
 *
 */

public class Barcode implements Command<Barcode> {

    public BarcodeType type = BarcodeType.CODE39;
    public String content;
    public int height = 120;
    private CommandParser<Barcode> descriptor;

    public Barcode(String content) {
        this.content = content;
        descriptor = new BarcodeParser();
    }

    /**
     * Runs the one-argument constructor first, so the parser is created, and then overrides the
     * default symbology.
     */
    public Barcode(String content, BarcodeType type) {
        this(content);
        this.type = type;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void setDescriptor(CommandParser<Barcode> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }
}
