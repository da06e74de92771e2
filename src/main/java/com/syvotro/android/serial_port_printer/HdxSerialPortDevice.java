/*
 * Adapts an HdxSerialPort to the SerialPortDevice interface by forwarding the stream getters and
 * close to it. If opening the port throws, the wrapper still exists but returns null streams and
 * close does nothing.
 */
package com.syvotro.android.serial_port_printer;

import android_serialport_api.HdxSerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HdxSerialPortDevice implements SerialPortDevice {

    private HdxSerialPort serialPort;

    /**
     * The three arguments go straight to the HdxSerialPort constructor; an IOException is only
     * printed, not rethrown, so callers must null-check both streams.
     */
    public HdxSerialPortDevice(String path, int baudRate, int flag) {
        try {
            serialPort = new HdxSerialPort(path, baudRate, flag);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public OutputStream getOutputStream() {
        if (serialPort != null) {
            return serialPort.getOutputStream();
        } else {
            return null;
        }

    }

    @Override
    public InputStream getInputStream() {
        if (serialPort != null) {
            return serialPort.getInputStream();
        } else {
            return null;
        }
    }

    @Override
    public void close() {
        if (serialPort != null) {
            serialPort.close();
        }
    }
}
