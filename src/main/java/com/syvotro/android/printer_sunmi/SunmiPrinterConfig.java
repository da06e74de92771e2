/*
 * Config for the built-in printer, which needs no connection settings, only a paper size.
 */
package com.syvotro.android.printer_sunmi;

import com.syvotro.android.printer.entity.PrinterConfig;

/**
 * 商米机器内置的打印机（woyou服务）
 */
public class SunmiPrinterConfig extends PrinterConfig {

    public SunmiPrinterConfig(int paperSize) {
        super(paperSize);
    }
}
