/*
 * Sends printer bytes over a TCP socket. start connects with the given timeout and keeps the
 * socket's output stream, print writes raw bytes to it, read pulls up to a given length of reply
 * bytes, and stop flushes and closes. I/O failures are caught inside each method rather than
 * thrown, so after a failed start both fields are null and later print and read calls do nothing
 * or return an empty array.
 */
package com.syvotro.android.network_printer;

import com.syvotro.android.printer.BasePrinter;
import com.syvotro.android.serial_port_printer.StreamReader;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 网络打印机：start连上ip:port的TCP连接，命令写到连接上，stop关闭连接
 */
public class NetworkPrinter extends BasePrinter {

    private final String ip;
    private final int port;
    /**
     * Used as the connect timeout in milliseconds and also passed to StreamReader for reads.
     */
    private final int timeout;
    private Socket socket;
    private OutputStream outputStream;

    public NetworkPrinter(String ip, int port, int timeout) {
        this.ip = ip;
        this.port = port;
        this.timeout = timeout;
    }

    @Override
    public void start() {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, port), timeout);
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            // Clears the half-open socket, so the printer looks unconnected afterwards.
            stop();
        }
    }

    @Override
    public void stop() {
        try {
            // Flush and close sit in separate try blocks, so a failed flush still lets the socket
            // close.
            if (outputStream != null) {
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Nulled even when close failed, so a later start builds a new socket.
        socket = null;
        outputStream = null;
    }

    /**
     * @return 连接的输出流，未连上时为null
     */
    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public void print(byte[] bytes) {
        // Bytes sent while unconnected are dropped without any error.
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
        try {
            return socket == null ? new byte[0] : StreamReader.read(socket.getInputStream(), length, timeout);
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
