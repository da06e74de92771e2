/*
 * Fills a buffer of length bytes by polling available() and sleeping 10 ms between empty polls. It
 * stops when the buffer is full, the stream ends, the deadline passes or an error occurs, and then
 * returns only the bytes read.
 */
package com.syvotro.android.serial_port_printer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 读打印机回传的状态：等到读满length个字节，最多等timeoutMillis毫秒，返回已读到的字节
 */
public class StreamReader {

    /**
     * 没有配置超时的打印机（串口）等待回传的时间
     */
    public static final int DEFAULT_TIMEOUT = 1000;

    public static byte[] read(InputStream inputStream, int length, int timeoutMillis) {
        if (inputStream == null) {
            // A null stream gives an empty array without waiting.
            return new byte[0];
        }
        byte[] bytes = new byte[length];
        int read = 0;
        long deadline = System.currentTimeMillis() + timeoutMillis;
        try {
            while (read < length) {
                // Clamping to what is available avoids a blocking read, and clamping to length -
                // read keeps the read inside the buffer.
                int available = Math.min(inputStream.available(), length - read);
                if (available > 0) {
                    int n = inputStream.read(bytes, read, available);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                } else if (System.currentTimeMillis() >= deadline) {
                    break;
                } else {
                    Thread.sleep(10);
                }
            }
        } catch (IOException | InterruptedException e) {
            // 已读到的字节照常返回
        }
        // Example: with length 8 and 3 bytes arriving before the timeout, a 3-byte array comes
        // back.
        return Arrays.copyOf(bytes, read);
    }
}
