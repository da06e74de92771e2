/*
 * A receipt command carrying text with a bold flag and width and height scale factors, held behind
 * getters and setters. By default it is encoded by a new ColumnLineParser created for each
 * instance.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.Command;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.entity.PrinterConfig;

public class ColumnLine implements Command<ColumnLine> {
    private boolean bold;
    /**
     * heightScale is set to 1 in the constructor but widthScale stays 0. CharSizeScaleParser
     * clamps 0 up to 1, so an unset width still prints at normal width.
     */
    private int heightScale;
    private int widthScale;
    private String content = "";
    private CommandParser<ColumnLine> descriptor = new ColumnLineParser();

    public ColumnLine() {
        this.heightScale = 1;
    }

    @Override
    public void setDescriptor(CommandParser<ColumnLine> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig config) {
        // Encodes through the current descriptor; setDescriptor can replace the default parser
        // before this call.
        return descriptor.parseCommand(this, config);
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public int getHeightScale() {
        return heightScale;
    }

    public void setHeightScale(int heightScale) {
        this.heightScale = heightScale;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getWidthScale() {
        return widthScale;
    }

    public void setWidthScale(int widthScale) {
        this.widthScale = widthScale;
    }
}
