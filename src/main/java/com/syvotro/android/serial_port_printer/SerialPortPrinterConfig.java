/*
 * Printer settings for a serial port: the device path and the baud rate to open it with, plus the
 * paper size handed to PrinterConfig. The values are stored as given and are not checked.
 */
package com.syvotro.android.serial_port_printer;

import com.syvotro.android.printer.entity.PrinterConfig;

/**
 * 串口打印机：串口设备路径和波特率
 */
public class SerialPortPrinterConfig extends PrinterConfig {

    private final String serialPortPath;
    private final int baudRate;

    public SerialPortPrinterConfig(String serialPortPath, int baudRate, int paperSize) {
        super(paperSize);
        this.serialPortPath = serialPortPath;
        this.baudRate = baudRate;
    }

    public String getSerialPortPath() {
        return serialPortPath;
    }

    public int getBaudRate() {
        return baudRate;
    }
}
