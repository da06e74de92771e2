/*
 * Printer settings that need nothing but the paper size, which is passed to PrinterConfig.
 */
package com.syvotro.android.sunmi_k1_printer;

import com.syvotro.android.printer.entity.PrinterConfig;

/**
 * 商米K1的打印机（ExtPrinterService）
 */
public class SunmiK1PrinterConfig extends PrinterConfig {

    public SunmiK1PrinterConfig(int paperSize) {
        super(paperSize);
    }
}
