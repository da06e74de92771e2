/*
 * Printer settings for a USB printer matched by vendor id and product id, with the paper size kept
 * by PrinterConfig. The fields are final and are set once in the constructor.
 */
package com.syvotro.android.usb_printer;

import com.syvotro.android.printer.entity.PrinterConfig;

/**
 * 按厂商号、产品号找到的USB打印机
 */
public class UsbPrinterConfig extends PrinterConfig {

    private final int vendorId;
    private final int productId;

    public UsbPrinterConfig(int vendorId, int productId, int paperSize) {
        super(paperSize);
        this.vendorId = vendorId;
        this.productId = productId;
    }

    public int getVendorId() {
        return vendorId;
    }

    public int getProductId() {
        return productId;
    }
}
