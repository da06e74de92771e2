/*
 * Maps a state name to the BluetoothServiceState constant with the same name, throwing for names
 * that match no constant.
 */
package com.syvotro.android.bluetooth.service.state_machine;

import com.syvotro.android.state_machine.EntityParser;

public class BluetoothServiceStateParser implements EntityParser<BluetoothServiceState> {
    @Override
    public BluetoothServiceState fromName(String name) {
        return BluetoothServiceState.valueOf(name);
    }
}
