/*
 * Entry point to the Bluetooth service. It registers output ports for notifications, starts or
 * stops discovery, and listens for incoming connections. It opens a device either from a
 * discovered wrapper or from a name/address config, reporting through BluetoothDeviceCallback.
 */
package com.syvotro.android.bluetooth.service;

import com.syvotro.android.bluetooth.BluetoothConfig;
import com.syvotro.android.bluetooth.device.BluetoothDeviceCallback;
import com.syvotro.android.bluetooth.device.BluetoothDeviceWrapper;

public interface BluetoothServiceInputPort {

    void addOutputPort(BluetoothServiceOutputPort outputPort);

    void removeOutputPort(BluetoothServiceOutputPort outputPort);

    void requestStartDiscovery();

    void requestStopDiscovery();

    void openDevice(BluetoothDeviceWrapper device, BluetoothDeviceCallback callback);

    void openDevice(BluetoothConfig config, BluetoothDeviceCallback callback);

    void requestListenConnection();
}
