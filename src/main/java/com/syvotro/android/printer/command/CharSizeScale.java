/*
 * Holds width and height scale factors for characters and turns them into printer bytes through a
 * CharSizeScaleParser, or another parser set with setDescriptor, which gets this object and the
 * printer settings.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.CharSizeScaleParser;

/**
 * 字符放大命令
 */

public class CharSizeScale implements Command<CharSizeScale> {

    private int widthScale;
    private int heightScale;
    private CommandParser<CharSizeScale> descriptor;

    /**
     * Both factors are stored exactly as given; this constructor does not check their range.
     */
    public CharSizeScale(int widthScale, int heightScale) {
        this.widthScale = widthScale;
        this.heightScale = heightScale;
        descriptor = new CharSizeScaleParser();
    }

    @Override
    public void setDescriptor(CommandParser<CharSizeScale> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }

    public int getWidthScale() {
        return widthScale;
    }

    public int getHeightScale() {
        return heightScale;
    }
}
