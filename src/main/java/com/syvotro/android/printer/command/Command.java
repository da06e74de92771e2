/*
 * Print command whose byte encoding is handled by a parser set through setDescriptor before
 * parseCommand is called.
 */
package com.syvotro.android.printer.command;

import com.syvotro.android.printer.entity.PrinterConfig;

/**
 * 一条打印命令；由它的解析器转为打印机的字节
 */
public interface Command<T> {

    void setDescriptor(CommandParser<T> descriptor);

    byte[] parseCommand(PrinterConfig printerConfig);
}
