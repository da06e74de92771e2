/*
 * Binds the generic StateMachine to the Bluetooth service's state and event enums, passing in the
 * action handler and supplying parsers that turn names back into enum constants.
 */
package com.syvotro.android.bluetooth.service.state_machine;

import com.syvotro.android.state_machine.EntityParser;
import com.syvotro.android.state_machine.StateMachine;

public class BluetoothServiceStateMachine extends StateMachine<BluetoothServiceState, BluetoothServiceEvent> {

    public BluetoothServiceStateMachine(BluetoothServiceState startState, BluetoothServiceAction actionHandler) {
        super(startState, actionHandler);

    }

    @Override
    protected EntityParser<BluetoothServiceState> stateParser() {
        // A new parser is returned on each call, which costs nothing since the parsers hold no
        // state.
        return new BluetoothServiceStateParser();
    }

    @Override
    protected EntityParser<BluetoothServiceEvent> eventParser() {
        return new BluetoothServiceEventParser();
    }

}
