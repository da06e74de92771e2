/*
 * Encodes a Text command's content into bytes with the charset chosen at construction, which is
 * GBK unless another name is passed; no control bytes are added.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.Text;
import com.syvotro.android.printer.entity.PrinterConfig;

import java.io.UnsupportedEncodingException;

public class TextParser implements CommandParser<Text> {

    private String charset = "GBK";

    public TextParser() {

    }

    public TextParser(String charset) {
        this.charset = charset;
    }

    @Override
    public byte[] parseCommand(Text command, PrinterConfig printerConfig) {

        return getContentByteArray(command.getContent());
    }


    /**
     * If the runtime does not support the charset name, the exception is swallowed and an empty
     * array is returned, so the text prints nothing without any error reaching the caller.
     */
    private byte[] getContentByteArray(String content) {
        byte[] result = new byte[0];

        try {
            result = content.getBytes(charset);

        } catch (UnsupportedEncodingException e) {
        }

        return result;
    }


}
