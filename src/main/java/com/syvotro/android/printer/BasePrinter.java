/*
 * Gives printers a default print(Command, PrinterConfig) that parses the command into bytes and
 * sends them one byte per print(byte[]) call; a 3-byte command makes 3 calls. It also reports
 * non-label print mode.
 */
package com.syvotro.android.printer;

import com.syvotro.android.printer.command.Command;
import com.syvotro.android.printer.entity.PrinterConfig;

public abstract class BasePrinter implements Printer {
    /**
     * 打印整条命令
     * @param command 命令
     * @param printerConfig 打印机参数
     */
    @Override
    public void print(Command command, PrinterConfig printerConfig) {
        byte[] parsedCommand = command.parseCommand(printerConfig);
        for (byte b : parsedCommand) {
            byte[] d = {b};
            print(d);
        }
    }

    @Override
    public boolean isLabelPrintMode() {
        return false;
    }
}
