/*
 * Stand-in for the vendor serial-port library (native code, not served here): the members
 * HdxSerialPortDevice calls. The port is the file at the given path, opened for appending and
 * reading; baud rate and flags have no meaning for a file.
 */
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HdxSerialPort {

    private final FileInputStream inputStream;
    private final FileOutputStream outputStream;

    public HdxSerialPort(String path, int baudRate, int flags) throws IOException {
        File device = new File(path);
        outputStream = new FileOutputStream(device, true);
        inputStream = new FileInputStream(device);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() {
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
