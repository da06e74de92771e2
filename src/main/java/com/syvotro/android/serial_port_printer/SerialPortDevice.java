/*
 * Exposes an opened serial port's two streams, which may be null, and closing.
 */
package com.syvotro.android.serial_port_printer;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 打开的串口；打开失败时流为null
 */
public interface SerialPortDevice {

    OutputStream getOutputStream();

    InputStream getInputStream();

    void close();
}
