/*
 * Drives a printer over a serial port. print writes the bytes to the device's output stream, stop
 * flushes it, and read polls the input stream for at most StreamReader.DEFAULT_TIMEOUT. Each call
 * fetches the stream from the device again and skips a null stream quietly. IO errors are only
 * printed, so no caller sees an exception from these methods.
 */
package com.syvotro.android.serial_port_printer;

import com.syvotro.android.printer.BasePrinter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 串口打印机：命令写到串口的输出流，状态从输入流读
 */
public class SerialPortPrinter extends BasePrinter {

    private final SerialPortDevice device;

    public SerialPortPrinter(SerialPortDevice device) {
        this.device = device;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        OutputStream outputStream = device.getOutputStream();
        try {
            if (outputStream != null) {
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void print(byte[] bytes) {
        OutputStream outputStream = device.getOutputStream();
        if (outputStream != null) {
            try {
                outputStream.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public byte[] read(int length) {
        // The result is shorter than length, or empty, when the reply is short or the stream is
        // null.
        return StreamReader.read(device.getInputStream(), length, StreamReader.DEFAULT_TIMEOUT);
    }
}
