/*
 * Collects byte arrays in a growable buffer and returns one combined copy.
 */
package com.syvotro.android.printer.uitil;

import java.io.ByteArrayOutputStream;

/**
 * 依次拼接字节数组
 */
public class JoinArrayUtil {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public JoinArrayUtil add(byte[] array) {
        // Null arrays are skipped, so optional segments can be added without checks.
        if (array != null) {
            bytes.write(array, 0, array.length);
        }
        return this;
    }

    public byte[] join() {
        return bytes.toByteArray();
    }
}
