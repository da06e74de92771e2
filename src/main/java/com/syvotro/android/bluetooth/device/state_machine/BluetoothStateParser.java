/*
 * Turns a state name back into its BluetoothState constant; valueOf throws for an unknown or null
 * name.
 */
package com.syvotro.android.bluetooth.device.state_machine;

import com.syvotro.android.state_machine.EntityParser;

public class BluetoothStateParser implements EntityParser<BluetoothState> {

    @Override
    public BluetoothState fromName(String name) {
        return BluetoothState.valueOf(name);
    }

}
