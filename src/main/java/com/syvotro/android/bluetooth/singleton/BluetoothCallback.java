/*
 * Base callback with empty defaults, so a subclass overrides only the connection outcome it needs.
 */
package com.syvotro.android.bluetooth.singleton;

import com.syvotro.android.bluetooth.device.BluetoothDeviceWrapper;

public abstract class BluetoothCallback {
    public void onConnected(BluetoothDeviceWrapper device) {

    }

    public void onConnectFailed() {

    }
}
