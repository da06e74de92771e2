/*
 * Service states for the state machine; each constant's onEnter and onExit are empty, so nothing
 * runs on entering or leaving a state.
 */
package com.syvotro.android.bluetooth.service.state_machine;

import com.syvotro.android.state_machine.State;

public enum BluetoothServiceState implements State {
    UNKNOWN, TO_DISCOVERY_CHECKING_STATE, TO_DISCOVERY_NOT_EXIST, TO_DISCOVERY_DISABLED,
    TO_DISCOVERY_DISCOVERING, TO_DISCOVERY_ENABLED, LISTENING;

    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {
    }
}
