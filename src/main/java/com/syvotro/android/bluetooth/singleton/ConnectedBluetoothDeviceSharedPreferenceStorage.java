/*
 * Persists the address and name of the last opened device in a private SharedPreferences file and
 * reads them back as a BluetoothConfig; init must run before either call.
 */
package com.syvotro.android.bluetooth.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvotro.android.bluetooth.BluetoothConfig;

public class ConnectedBluetoothDeviceSharedPreferenceStorage implements ConnectedBluetoothDeviceStorage {

    private static ConnectedBluetoothDeviceSharedPreferenceStorage instance;

    public static ConnectedBluetoothDeviceSharedPreferenceStorage getInstance() {
        if (instance == null) {
            instance = new ConnectedBluetoothDeviceSharedPreferenceStorage();
        }
        return instance;
    }

    private SharedPreferences sharedPreferences;

    public void init(Context context) {
        this.sharedPreferences = context.getSharedPreferences("BluetoothManagerDefaultDevice", Context.MODE_PRIVATE);
    }

    @Override
    public void saveConfig(BluetoothConfig config) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        sharedPreferences.edit()
                .putString("address", config.getAddress())
                .putString("name", config.getName())
                .apply();
    }

    @Override
    public BluetoothConfig getConfig() {
        String address = sharedPreferences.getString("address", "");
        String name = sharedPreferences.getString("name", "");
        // An empty stored address, which is also the default when nothing was saved, is reported
        // as null; the name may still be empty.
        if (address.length() > 0) {
            return new BluetoothConfig(name, address);
        } else {
            return null;
        }
    }
}
