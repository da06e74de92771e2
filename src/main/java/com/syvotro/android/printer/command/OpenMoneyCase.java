/*
 * Requests that a cash drawer be opened; the drawer choice goes straight into the
 * OpenMoneyCaseParser built by the constructor, so this object holds no data and setDescriptor
 * replaces both the parser and the choice.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.OpenMoneyCaseParser;

/**
 * 打开钱箱命令
 *
 */

public class OpenMoneyCase implements Command<OpenMoneyCase> {

    private CommandParser<OpenMoneyCase> descriptor;

    public OpenMoneyCase(@OpenMoneyCaseParser.CashBoxType int type) {
        descriptor = new OpenMoneyCaseParser(type);
    }

    @Override
    public void setDescriptor(CommandParser<OpenMoneyCase> descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public byte[] parseCommand(PrinterConfig printerConfig) {
        return descriptor.parseCommand(this, printerConfig);
    }
}
