/*
 * Keeps found devices keyed by address while remembering the order each address was first seen, so
 * listings come back in discovery order.
 */
package com.syvotro.android.bluetooth.service;

import com.syvotro.android.bluetooth.device.BluetoothDeviceWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothRepository {

    /**
     * Holds each address once, in first-save order; the map holds the newest wrapper for it.
     */
    private List<String> addresses;
    private Map<String, BluetoothDeviceWrapper> devices;

    public BluetoothRepository() {
        addresses = new ArrayList<>();
        devices = new HashMap<>();
    }

    /**
     * Saving an address again replaces its wrapper but keeps its place: saving A, B, then a new A
     * yields [new A, B].
     */
    public void save(BluetoothDeviceWrapper device) {
        if (!addresses.contains(device.getAddress())) {
            addresses.add(device.getAddress());
        }
        devices.put(device.getAddress(), device);
    }

    /**
     * Returns a read-only snapshot in first-seen order, skipping any address with no stored
     * wrapper.
     */
    public List<BluetoothDeviceWrapper> get() {
        List<BluetoothDeviceWrapper> devices = new ArrayList<>();
        for (String address : addresses) {
            BluetoothDeviceWrapper device = this.devices.get(address);
            if (device != null) {
                devices.add(device);
            }
        }
        return Collections.unmodifiableList(devices);
    }
}
