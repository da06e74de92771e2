/*
 * Immutable target for opening a Bluetooth device by name, address or both; values are stored as
 * given, nulls included.
 */
package com.syvotro.android.bluetooth;

/**
 * 要打开的蓝牙设备：名称或地址
 */
public class BluetoothConfig {

    private final String name;
    private final String address;

    public BluetoothConfig(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
