/*
 * Describes one line of text with its own scale, bold and alignment settings in public fields, and
 * converts it to printer bytes through a LineParser built for the chosen charset; setDescriptor
 * may swap that parser.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.LineParser;

/**
 * 单行打印命令
 *
 */
public class Line implements Command<Line> {

    public String content;
    public int widthScale = 1;
    public int heightScale = 1;
    public boolean isBold = false;
    public AlignType alignType = AlignType.LEFT;
    private CommandParser<Line> descriptor;
    private String charset;

    public Line(String content, String charset) {
        this.content = content;
        this.charset = charset;
        setDescriptor(new LineParser<Line>(charset));
    }

    /**
     * Defaults the charset to GBK, a Chinese text encoding.
     */
    public Line(String content) {
        this(content, "GBK");
    }


    @Override
    public void setDescriptor(CommandParser<Line> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }
}
