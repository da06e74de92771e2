/*
 * Service-side actions: discovery, adapter state check, enabling or disabling Bluetooth, listening
 * for connections and notifying output ports.
 */
package com.syvotro.android.bluetooth.service.state_machine;

/**
 * DefaultTransitions里按名字调用的服务动作
 */
public interface BluetoothServiceAction {

    void doStartDiscovery();

    void doStopDiscovery();

    void doCheckBluetoothState();

    void doEnableBluetooth();

    void doDisableBluetooth();

    void doListenConnection();

    void doStopListenConnection();

    void doNotifyOutputPort();
}
