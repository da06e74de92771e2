/*
 * Holds the one process-wide entry point for Bluetooth service requests and forwards each call to
 * a delegate that starts as a no-op stub. init keeps the context weakly and checks the location
 * permission; once it is granted, or straight away below Android M, the real BluetoothService
 * replaces the stub. Output ports are kept in a local list, and discovery and listen requests made
 * while the stub is active are flagged, so both can be replayed onto the new service at the swap.
 */
package com.syvotro.android.bluetooth.singleton;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.syvotro.android.bluetooth.BluetoothConfig;
import com.syvotro.android.bluetooth.device.BluetoothDeviceCallback;
import com.syvotro.android.bluetooth.device.BluetoothDeviceWrapper;
import com.syvotro.android.bluetooth.service.BluetoothService;
import com.syvotro.android.bluetooth.service.BluetoothServiceInputPort;
import com.syvotro.android.bluetooth.service.BluetoothServiceOutputPort;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Bluetooth implements BluetoothServiceInputPort {

    private static final Bluetooth ourInstance = new Bluetooth();

    /**
     * Weak so the singleton does not keep a context alive; initService does nothing if it has been
     * collected.
     */
    private WeakReference<Context> contextReference;

    public static Bluetooth getInstance() {
        return ourInstance;
    }

    private Bluetooth() {
    }

    /**
     * 必须在使用Bluetooth之前调用
     */
    public void init(Context context) {
        contextReference = new WeakReference<>(context);
        checkPermission();
    }

    /**
     * Accepts and drops every call until initService swaps in the real service.
     */
    private BluetoothServiceInputPort bluetoothService = new StubBluetoothService();

    private final List<BluetoothServiceOutputPort> outputPorts = new ArrayList<>();
    /**
     * Set only while the stub is the delegate; cleared by a stop request or when initService
     * replays it.
     */
    private boolean discoveryRequested;
    /**
     * Set only while the stub is the delegate and cleared when initService replays it.
     */
    private boolean listenRequested;

    /**
     * Needs init to have run first, since initService reads contextReference. If the permission is
     * denied or the request cancelled, the stub stays in place and requests keep being dropped.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = Manifest.permission.ACCESS_FINE_LOCATION;
            Permissions.getInstance().requestPermission(permission, new PermissionResultReceiver() {
                @Override
                public void onGranted(String[] permissions) {
                    initService();
                }

                @Override
                public void onDenied(String[] permissions) {

                }

                @Override
                public void onCanceled() {

                }
            });
        } else {
            initService();
        }
    }

    private void initService() {
        Context context = contextReference.get();
        if (context != null) {
            // Output ports given to the stub were dropped, so they are added again after this
            // swap.
            bluetoothService = new BluetoothService(context);
            for (BluetoothServiceOutputPort port : new ArrayList<>(outputPorts)) {
                bluetoothService.addOutputPort(port);
            }
            if (discoveryRequested) {
                discoveryRequested = false;
                bluetoothService.requestStartDiscovery();
            }
            if (listenRequested) {
                listenRequested = false;
                bluetoothService.requestListenConnection();
            }
        }
    }

    @Override
    public void addOutputPort(BluetoothServiceOutputPort outputPort) {
        outputPorts.add(outputPort);
        bluetoothService.addOutputPort(outputPort);
    }

    @Override
    public void removeOutputPort(BluetoothServiceOutputPort outputPort) {
        // Removing it from the local list too keeps the port from being added again if the service
        // is swapped later.
        outputPorts.remove(outputPort);
        bluetoothService.removeOutputPort(outputPort);
    }

    @Override
    public void requestStartDiscovery() {
        // Remembered only while the stub is active, because the stub discards the request that
        // follows.
        if (bluetoothService instanceof StubBluetoothService) {
            discoveryRequested = true;
        }
        bluetoothService.requestStartDiscovery();
    }

    @Override
    public void requestStopDiscovery() {
        discoveryRequested = false;
        bluetoothService.requestStopDiscovery();
    }

    @Override
    public void openDevice(BluetoothDeviceWrapper device, BluetoothDeviceCallback callback) {
        bluetoothService.openDevice(device, callback);
    }

    @Override
    public void openDevice(BluetoothConfig config, BluetoothDeviceCallback callback) {
        bluetoothService.openDevice(config, callback);
    }

    @Override
    public void requestListenConnection() {
        if (bluetoothService instanceof StubBluetoothService) {
            listenRequested = true;
        }
        bluetoothService.requestListenConnection();
    }
}
