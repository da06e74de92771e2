/*
 * Connection settings for a network printer, plus the paper size kept by PrinterConfig;
 * NetworkPrinter takes the same ip, port and timeout values.
 */
package com.syvotro.android.network_printer;

import com.syvotro.android.printer.entity.PrinterConfig;

/**
 * 网络打印机：IP、端口（通常9100）和连接超时（毫秒）
 */
public class NetworkPrinterConfig extends PrinterConfig {

    private final String ip;
    private final int port;
    private final int timeout;

    public NetworkPrinterConfig(String ip, int port, int timeout, int paperSize) {
        // The paper size goes to the base class, which only stores it.
        super(paperSize);
        this.ip = ip;
        this.port = port;
        this.timeout = timeout;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getTimeout() {
        return timeout;
    }
}
