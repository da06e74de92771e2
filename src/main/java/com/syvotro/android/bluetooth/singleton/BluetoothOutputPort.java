/*
 * Receives raw bytes read from a connected device, along with that device.
 */
package com.syvotro.android.bluetooth.singleton;

import com.syvotro.android.bluetooth.device.BluetoothDeviceWrapper;

public interface BluetoothOutputPort {

    void onMessage(BluetoothDeviceWrapper device, byte[] message);
}
