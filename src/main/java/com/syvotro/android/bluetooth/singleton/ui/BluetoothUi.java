/*
 * View contract for the device picker: show or remove the screen, list found devices, and toggle
 * searching and waiting indicators in show/hide pairs. It also reports connecting, connected or
 * failed for a device.
 */
package com.syvotro.android.bluetooth.singleton.ui;

import com.syvotro.android.bluetooth.BluetoothConfig;
import com.syvotro.android.bluetooth.device.BluetoothDeviceWrapper;

import java.util.List;

/**
 * 选择蓝牙设备的界面
 */
public interface BluetoothUi {

    void showUi();

    void removeUi();

    void showDevices(List<BluetoothDeviceWrapper> devices);

    void showSearching();

    void hideSearching();

    void showWaitingConnection();

    void hideWaitingConnection();

    void showConnected(BluetoothDeviceWrapper device);

    void showConnectingDevice(BluetoothConfig config);

    void showConnectFailed(BluetoothConfig config);
}
