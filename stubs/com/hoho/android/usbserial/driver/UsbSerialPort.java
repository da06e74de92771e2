/*
 * Stand-in for usb-serial-for-android's port (the library is not served here). There is no USB
 * serial chip behind it: the port's stream is the file named by the device's name (its device
 * node path), and each read gives what that file holds at the moment, as a scale repeats its
 * current weight.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UsbSerialPort {

    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;

    private final UsbSerialDriver driver;
    private File node;

    UsbSerialPort(UsbSerialDriver driver) {
        this.driver = driver;
    }

    public UsbSerialDriver getDriver() {
        return driver;
    }

    public void open(UsbDeviceConnection connection) throws IOException {
        File file = new File(driver.getDevice().getDeviceName());
        if (!file.canRead()) {
            throw new IOException("cannot open " + file);
        }
        node = file;
    }

    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        if (node == null) {
            throw new IOException("port not open");
        }
    }

    public int read(byte[] buffer, int timeoutMillis) throws IOException {
        if (node == null) {
            throw new IOException("port not open");
        }
        try (InputStream in = new FileInputStream(node)) {
            int total = 0;
            int n;
            while (total < buffer.length && (n = in.read(buffer, total, buffer.length - total)) > 0) {
                total += n;
            }
            return total;
        }
    }

    public void close() throws IOException {
        node = null;
    }
}
