/*
 * Device abstraction used by the print code: start and stop bracket a session, and output is
 * either raw bytes or a command parsed for a config.
 */
package com.syvotro.android.printer;

import com.syvotro.android.printer.command.Command;
import com.syvotro.android.printer.entity.PrinterConfig;

/**
 * 一台打印机：打开、写入命令的字节、读取状态、关闭
 */
public interface Printer {

    void start();

    void stop();

    void print(byte[] bytes);

    void print(Command command, PrinterConfig printerConfig);

    /**
     * @return 读到的字节，读不到时为空数组
     */
    byte[] read(int length);

    boolean isLabelPrintMode();
}
