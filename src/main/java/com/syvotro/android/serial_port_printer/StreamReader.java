package com.syvotro.android.serial_port_printer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 读打印机回传的状态：只读已到达的字节，不等待
 */
public class StreamReader {

    public static byte[] read(InputStream inputStream, int length) {
        if (inputStream == null) {
            return new byte[0];
        }
        try {
            int available = Math.min(inputStream.available(), length);
            byte[] bytes = new byte[available];
            int read = available > 0 ? inputStream.read(bytes) : 0;
            return read > 0 ? Arrays.copyOf(bytes, read) : new byte[0];
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
