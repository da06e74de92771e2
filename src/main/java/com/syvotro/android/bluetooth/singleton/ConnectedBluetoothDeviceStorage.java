/*
 * Storage for a single BluetoothConfig, written by saveConfig and read back by getConfig.
 */
package com.syvotro.android.bluetooth.singleton;

import com.syvotro.android.bluetooth.BluetoothConfig;

/**
 * 记住上次连上的设备
 */
public interface ConnectedBluetoothDeviceStorage {

    void saveConfig(BluetoothConfig config);

    BluetoothConfig getConfig();
}
