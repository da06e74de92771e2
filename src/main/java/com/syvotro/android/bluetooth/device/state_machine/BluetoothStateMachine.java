/*
 * Binds the generic state machine to the device-level Bluetooth states and events. It supplies an
 * enum-name parser for each, and the caller passes the starting state and the BluetoothAction that
 * carries out transitions.
 */
package com.syvotro.android.bluetooth.device.state_machine;

import com.syvotro.android.state_machine.EntityParser;
import com.syvotro.android.state_machine.StateMachine;

public class BluetoothStateMachine extends StateMachine<BluetoothState, BluetoothEvent> {
    /**
     * 构造
     *
     * @param initialState 初始状态
     * @param actionHandler 实际action
     */
    public BluetoothStateMachine(BluetoothState initialState, BluetoothAction actionHandler) {
        super(initialState, actionHandler);
    }

    /**
     * Each call builds a new stateless parser, so nothing is shared between lookups.
     */
    @Override
    protected EntityParser<BluetoothState> stateParser() {
        return new BluetoothStateParser();
    }

    @Override
    protected EntityParser<BluetoothEvent> eventParser() {
        return new BluetoothEventParser();
    }

    public void requestOpen() {

    }
}
