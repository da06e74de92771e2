/*
 * Maps an event name to the BluetoothServiceEvent constant with the same name, throwing for names
 * that match no constant.
 */
package com.syvotro.android.bluetooth.service.state_machine;

import com.syvotro.android.state_machine.EntityParser;

public class BluetoothServiceEventParser implements EntityParser<BluetoothServiceEvent> {

    @Override
    public BluetoothServiceEvent fromName(String name) {
        return BluetoothServiceEvent.valueOf(name);
    }
}
