/*
 * Device-side actions a state machine triggers while finding, bonding, opening and closing, plus
 * success and failure notices to the caller.
 */
package com.syvotro.android.bluetooth.device.state_machine;

/**
 * DefaultTransitions里按名字调用的设备动作
 */
public interface BluetoothAction {

    void doFindDevice();

    void doStopFindDevice();

    void doStartFindTimeout();

    void doStopFindTimeout();

    void doCheckBoundState();

    void doBond();

    void doOpen();

    void doClose();

    void doNotifyCallbackSucceed();

    void doNotifyCallbackFailed();
}
