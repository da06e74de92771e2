/*
 * Adapts a UsbDeviceWrapper to BasePrinter by delegating each call to it. The wrapper's
 * openConnection must already have run, as UsbManager.openDevice does on success; otherwise start,
 * stop and read do nothing.
 */
package com.syvotro.android.usb_printer;

import com.syvotro.android.printer.BasePrinter;
import com.syvotro.android.usb.UsbDeviceWrapper;

public class UsbPrinter extends BasePrinter {
    private UsbDeviceWrapper device;

    public UsbPrinter(UsbDeviceWrapper device) {
        this.device = device;
    }

    @Override
    public void start() {
        this.device.open();
    }

    @Override
    public void stop() {
        this.device.close();
    }

    @Override
    public void print(byte[] data) {
        this.device.write(data);
    }

    @Override
    public byte[] read(int wantSize) {
        return this.device.read(wantSize);
    }
}
