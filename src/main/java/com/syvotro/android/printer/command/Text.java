/*
 * Holds a piece of text and produces printer bytes through a TextParser built for a given charset,
 * or a parser later set with setDescriptor, which receives this object and the printer settings.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.TextParser;

public class Text implements Command<Text> {

    private CommandParser<Text> descriptor;
    private String content;

    public Text(String content) {
        // GBK is the charset when none is given.
        this(content, "GBK");
    }

    public Text(String content, String charset) {
        this.content = content;
        setDescriptor(new TextParser(charset));
    }

    @Override
    public void setDescriptor(CommandParser<Text> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }

    public String getContent() {
        return content;
    }
}
