/*
 * Identifies a USB device by its vendor id and product id, both fixed at construction.
 */
package com.syvotro.android.usb;

/**
 * 按厂商号和产品号找USB设备
 */
public class UsbConfig {

    private final int vendorId;
    private final int productId;

    public UsbConfig(int vendorId, int productId) {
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
