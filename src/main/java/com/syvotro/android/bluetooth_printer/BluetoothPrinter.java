/*
 * Printer backed by an already opened device wrapper. print writes bytes straight to it, and read
 * returns what the device yields, cut to the requested length.
 */
package com.syvotro.android.bluetooth_printer;

import com.syvotro.android.bluetooth.device.BluetoothDeviceWrapper;
import com.syvotro.android.printer.BasePrinter;

import java.util.Arrays;

/**
 * 蓝牙打印机：命令写到Bluetooth.openDevice打开的RFCOMM连接上
 */
public class BluetoothPrinter extends BasePrinter {

    private final BluetoothDeviceWrapper device;

    public BluetoothPrinter(BluetoothDeviceWrapper device) {
        this.device = device;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void print(byte[] bytes) {
        device.write(bytes);
    }

    @Override
    public byte[] read(int length) {
        byte[] bytes = device.read();
        // Example: length 4 with 10 bytes read returns the first 4; shorter reads come back as
        // they are, never padded.
        return bytes.length > length ? Arrays.copyOf(bytes, length) : bytes;
    }
}
