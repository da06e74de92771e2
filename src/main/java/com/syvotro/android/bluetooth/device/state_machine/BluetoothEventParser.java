/*
 * Turns an event name back into its BluetoothEvent constant; valueOf throws for an unknown or null
 * name.
 */
package com.syvotro.android.bluetooth.device.state_machine;

import com.syvotro.android.state_machine.EntityParser;

public class BluetoothEventParser implements EntityParser<BluetoothEvent> {

    @Override
    public BluetoothEvent fromName(String name) {
        return BluetoothEvent.valueOf(name);
    }

}
