/*
 * Printer config that adds a Bluetooth name and address to the paper size kept by PrinterConfig;
 * both strings are stored unchanged and not validated here.
 */
package com.syvotro.android.bluetooth_printer;

import com.syvotro.android.printer.entity.PrinterConfig;

/**
 * 蓝牙打印机：按名称或地址找到设备
 */
public class BluetoothPrinterConfig extends PrinterConfig {

    private final String bluetoothName;
    private final String bluetoothAddress;

    public BluetoothPrinterConfig(String bluetoothName, String bluetoothAddress, int paperSize) {
        super(paperSize);
        this.bluetoothName = bluetoothName;
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }
}
