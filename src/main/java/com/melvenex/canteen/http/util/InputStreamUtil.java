/*
 * Reads an input stream to its end into a byte array and closes the stream in every case.
 */
package com.melvenex.canteen.http.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamUtil {

    public byte[] readAndClose(InputStream inputStream) {
        byte[] bytes = null;
        if (inputStream != null) {
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                int size;
                byte[] byteArray = new byte[1024];
                // Copies in chunks of up to 1024 bytes until read returns -1. For example, a
                // 2500-byte stream might arrive as 1024, 1024 and 452 bytes, followed by -1.
                while ((size = inputStream.read(byteArray)) > 0) {
                    byteArrayOutputStream.write(byteArray, 0, size);
                }
                bytes = byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                // read failure: return what has been read so far (null)
            } finally {
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                        byteArrayOutputStream.flush();
                    } catch (IOException e) {
                    }
                }
                // The stream is closed even after a read failure, so callers must not use it after
                // this returns.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A null stream gives null; an empty stream gives an empty array.
        return bytes;
    }
}
