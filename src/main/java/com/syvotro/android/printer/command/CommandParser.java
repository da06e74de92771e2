/*
 * Turns one command of type T into printer bytes for a config.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;

public interface CommandParser<T> {

    byte[] parseCommand(T command, PrinterConfig printerConfig);
}
