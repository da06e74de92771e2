/*
 * Outcome of an open attempt: success delivers the opened device wrapper, while failure delivers
 * only the config.
 */
package com.syvotro.android.bluetooth.device;

import com.syvotro.android.bluetooth.BluetoothConfig;

public interface BluetoothDeviceCallback {

    void onOpenSucceed(BluetoothConfig config, BluetoothDeviceWrapper device);

    void onOpenFailed(BluetoothConfig config);
}
