/*
 * Carries the text to encode as a QR code and produces its printer bytes by handing itself and the
 * printer settings to a QrCodeParser, unless setDescriptor installs another parser.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.QrCodeParser;

public class QrCode implements Command<QrCode> {

    /**
     * Public, so it can change after construction; getContent returns the current value.
     */
    public String content;
    private CommandParser<QrCode> descriptor;

    public QrCode(String content) {
        this.content = content;
        descriptor = new QrCodeParser();
    }

    @Override
    public void setDescriptor(CommandParser<QrCode> descriptor) {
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
