/*
 * Drives a Bluetooth adapter through a service-level state machine. Public request methods become
 * events, and the machine calls the do-methods here as its action handler, which report results
 * back as further events. Broadcast receivers are registered only while needed: adapter state
 * changes during enable or disable, and discovery start, finish and found devices during
 * discovery. Found devices are kept in the repository and pushed to every output port. Incoming
 * RFCOMM connections are accepted on a repeating background task, and each accepted socket reaches
 * the output ports wrapped as a device.
 */
package com.syvotro.android.bluetooth.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syvotro.android.bluetooth.BluetoothConfig;
import com.syvotro.android.bluetooth.BluetoothConstant;
import com.syvotro.android.bluetooth.device.BluetoothDeviceCallback;
import com.syvotro.android.bluetooth.device.BluetoothDeviceWrapper;
import com.syvotro.android.bluetooth.service.state_machine.BluetoothServiceAction;
import com.syvotro.android.bluetooth.service.state_machine.BluetoothServiceEvent;
import com.syvotro.android.bluetooth.service.state_machine.BluetoothServiceState;
import com.syvotro.android.bluetooth.service.state_machine.BluetoothServiceStateMachine;
import com.syvotro.android.bluetooth.service.state_machine.DefaultTransitions;
import com.syvotro.android.bluetooth.util.BroadcastReceiverUtil;
import com.melvenex.canteen.console_log.ConsoleLogger;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.singleton.Logs;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class BluetoothService implements BluetoothServiceAction, BluetoothServiceInputPort {

    /**
     * Held weakly so the service does not keep the context alive; getContext can then return null.
     */
    private WeakReference<Context> contextReference;
    private BluetoothAdapter adapter;
    private BluetoothServiceStateMachine stateMachine;
    private BluetoothRepository bluetoothRepository;

    /**
     * Listens for adapter on and off changes, and is registered only between an enable or disable
     * call and its final state.
     */
    private BroadcastReceiverUtil stateChangeReceiverUtil;
    private BroadcastReceiverUtil discoveryReceiverUtil;
    private BroadcastReceiverUtil findReceiverUtil;

    /**
     * Created lazily by the listen task and reused across its runs until the stop action closes
     * it.
     */
    private BluetoothServerSocket serverSocket;
    /**
     * Set by the listen task when a client connects and read later by doNotifyOutputPort, so that
     * notification has to follow a connection.
     */
    private BluetoothSocket connectedDeviceSocket;
    private Future<?> listenTask;

    private List<BluetoothServiceOutputPort> outputPorts;

    /**
     * Builds all receivers unregistered and starts the machine in UNKNOWN, with this object as the
     * action handler; transitions are installed last.
     */
    public BluetoothService(Context context) {
        contextReference = new WeakReference<>(context);
        adapter = BluetoothAdapter.getDefaultAdapter();

        stateChangeReceiverUtil = createStateChangeReceiver(context);
        findReceiverUtil = createBluetoothDeviceFoundReceiver(context);
        discoveryReceiverUtil = createDiscoveryReceiver(context);

        outputPorts = new ArrayList<>();

        bluetoothRepository = new BluetoothRepository();
        stateMachine = new BluetoothServiceStateMachine(BluetoothServiceState.UNKNOWN, this);
        stateMachine.setLogger(new ConsoleLogger());
        stateMachine.setTransitions(DefaultTransitions.create());
    }

    /**
     * Forwards the start and finish broadcasts of discovery to output ports as they arrive.
     */
    private BroadcastReceiverUtil createDiscoveryReceiver(Context context) {
        BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    notifyOutputPortsDiscoveryStarted();
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    notifyOutputPortsDiscoveryFinished();
                }
            }
        };
        IntentFilter discoveryFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        return new BroadcastReceiverUtil(context, discoveryReceiver, discoveryFilter);
    }

    private BroadcastReceiverUtil createBluetoothDeviceFoundReceiver(Context context) {
        BroadcastReceiver findReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // Each found device is saved and the whole list is then re-sent, so ports
                    // always get the full current set, not only the new device.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        saveDevice(device);
                        notifyOutputPortsDevicesChanged();
                    }
                }
            }
        };
        IntentFilter findFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        return new BroadcastReceiverUtil(context, findReceiver, findFilter);
    }

    private BroadcastReceiverUtil createStateChangeReceiver(Context context) {
        BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // A missing extra reads as ERROR, which no case matches, so it is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON: {
                            // only a final state ends the wait for the adapter
                            stateChangeReceiverUtil.unregister();
                            Logs.get().i("BluetoothService STATE_ON");
                            stateMachine.handleEvent(BluetoothServiceEvent.ON_BLUETOOTH_ENABLED);
                            break;
                        }
                        // Off is also a final state, so it ends the wait for the adapter just as
                        // on does.
                        case BluetoothAdapter.STATE_OFF: {
                            stateChangeReceiverUtil.unregister();
                            Logs.get().i("BluetoothService STATE_OFF");
                            stateMachine.handleEvent(BluetoothServiceEvent.ON_BLUETOOTH_DISABLED);
                            break;
                        }
                        // Intermediate states are only logged; the receiver stays registered until
                        // on or off arrives.
                        case BluetoothAdapter.STATE_TURNING_ON: {
                            Logs.get().i("BluetoothService STATE_TURNING_ON");
                            break;
                        }
                        case BluetoothAdapter.STATE_TURNING_OFF: {
                            Logs.get().i("BluetoothService STATE_TURNING_OFF");
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
        };
        IntentFilter stateChangeFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        return new BroadcastReceiverUtil(context, stateChangeReceiver, stateChangeFilter);
    }

    /**
     * Ports are compared with equals, so adding the same port twice keeps one entry.
     */
    @Override
    public void addOutputPort(BluetoothServiceOutputPort outputPort) {
        if (!outputPorts.contains(outputPort)) {
            outputPorts.add(outputPort);
        }
    }

    @Override
    public void removeOutputPort(BluetoothServiceOutputPort outputPort) {
        outputPorts.remove(outputPort);
    }

    @Override
    public void requestStartDiscovery() {
        stateMachine.handleEvent(BluetoothServiceEvent.ON_REQUEST_START_DISCOVERY);
    }

    @Override
    public void requestStopDiscovery() {
        stateMachine.handleEvent(BluetoothServiceEvent.ON_REQUEST_STOP_DISCOVERY);
    }

    protected void requestEnableBluetooth() {
        stateMachine.handleEvent(BluetoothServiceEvent.ON_REQUEST_ENABLE);
    }

    protected void requestDisableBluetooth() {
        stateMachine.handleEvent(BluetoothServiceEvent.ON_REQUEST_DISABLE);
    }

    /**
     * Receivers are registered before discovery starts so the started broadcast and early found
     * devices are not missed.
     */
    @Override
    public void doStartDiscovery() {
        discoveryReceiverUtil.register();
        findReceiverUtil.register();
        adapter.startDiscovery();
    }

    /**
     * Receivers are dropped first, so broadcasts caused by the cancel itself are not forwarded.
     */
    @Override
    public void doStopDiscovery() {
        findReceiverUtil.unregister();
        discoveryReceiverUtil.unregister();
        adapter.cancelDiscovery();
    }

    /**
     * The checks run in order: a null adapter is tested first because the later calls need it, and
     * a disabled adapter is reported before discovery is checked.
     */
    @Override
    public void doCheckBluetoothState() {
        if (adapter == null) {
            stateMachine.handleEvent(BluetoothServiceEvent.ON_BLUETOOTH_NOT_EXIST);
        } else if (!adapter.isEnabled()) {
            stateMachine.handleEvent(BluetoothServiceEvent.ON_BLUETOOTH_DISABLED);
        } else if (adapter.isDiscovering()) {
            stateMachine.handleEvent(BluetoothServiceEvent.ON_BLUETOOTH_DISCOVERING);
        } else {
            stateMachine.handleEvent(BluetoothServiceEvent.ON_BLUETOOTH_ENABLED);
        }
    }

    /**
     * The receiver is registered before enable so the state change broadcast cannot arrive
     * unheard.
     */
    @Override
    public void doEnableBluetooth() {
        stateChangeReceiverUtil.register();
        boolean result = adapter.enable();
        // When enable is refused no broadcast will follow, so the receiver is released and the
        // machine is told the adapter is still disabled.
        if (!result) {
            stateChangeReceiverUtil.unregister();
            stateMachine.handleEvent(BluetoothServiceEvent.ON_BLUETOOTH_DISABLED);
        }
    }

    /**
     * Mirrors enabling: a refused disable reports the adapter as still enabled.
     */
    @Override
    public void doDisableBluetooth() {
        stateChangeReceiverUtil.register();
        boolean result = adapter.disable();
        if (!result) {
            stateChangeReceiverUtil.unregister();
            stateMachine.handleEvent(BluetoothServiceEvent.ON_BLUETOOTH_ENABLED);
        }
    }

    /**
     * Without an adapter nothing is scheduled and no event is raised.
     */
    @Override
    public void doListenConnection() {
        if (adapter == null) {
            return;
        }

        // Any earlier listen task is cancelled first, so only one task waits for connections at a
        // time.
        if (listenTask != null) {
            listenTask.cancel(true);
        }
        // Each run creates the server socket if it is still null, then blocks in accept; if the
        // socket creation fails, a later run tries again.
        listenTask = Executors.getInstance().repeatWithDelay(new Runnable() {
            @Override
            public void run() {
                if (serverSocket == null) {
                    try {
                        serverSocket = adapter.listenUsingRfcommWithServiceRecord("EXAMPLE_BT", BluetoothConstant.BT_UUID);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (serverSocket != null) {
                    BluetoothSocket bluetoothSocket = null;
                    try {
                        // accept blocks until a client connects or the server socket is closed,
                        // which makes it throw and end that run.
                        bluetoothSocket = serverSocket.accept();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The socket is stored before the event fires so the action run for
                    // ON_BLUETOOTH_CONNECTED can read it.
                    if (bluetoothSocket != null) {
                        connectedDeviceSocket = bluetoothSocket;
                        stateMachine.handleEvent(BluetoothServiceEvent.ON_BLUETOOTH_CONNECTED);
                    }
                }
            }
        }, 100L, 100L);
    }

    /**
     * Closing the server socket also breaks an accept that is still blocking, which task
     * cancellation alone may not do.
     */
    @Override
    public void doStopListenConnection() {
        if (listenTask != null) {
            listenTask.cancel(true);
        }
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared so the next listen call opens a new server socket instead of reusing a
            // closed one.
            serverSocket = null;
        }
    }

    /**
     * The wrapper is built when the posted task runs, using the socket saved by the listen task at
     * that moment.
     */
    @Override
    public void doNotifyOutputPort() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                BluetoothDevice remoteDevice = connectedDeviceSocket.getRemoteDevice();
                BluetoothDeviceWrapper wrapper = new BluetoothDeviceWrapper(getContext(), BluetoothService.this, remoteDevice, connectedDeviceSocket);
                // A copy is iterated so a port may add or remove ports from inside its callback
                // without breaking the loop.
                for (BluetoothServiceOutputPort outputPort : new ArrayList<>(outputPorts)) {
                    outputPort.onBluetoothConnected(wrapper);
                }
            }
        });
    }

    /**
     * Devices with no address are dropped because the repository keys on the address.
     */
    private void saveDevice(BluetoothDevice device) {
        if (device == null || device.getAddress() == null) {
            return;
        }
        // The device is looked up again on the adapter by address, and a new wrapper replaces any
        // earlier one for that address.
        bluetoothRepository.save(new BluetoothDeviceWrapper(getContext(), this, adapter.getRemoteDevice(device.getAddress())));
    }

    /**
     * Every port receives the same read-only list, in first-seen order.
     */
    private void notifyOutputPortsDevicesChanged() {
        List<BluetoothServiceOutputPort> outputPorts = new ArrayList<>(this.outputPorts);
        List<BluetoothDeviceWrapper> devices = bluetoothRepository.get();
        for (BluetoothServiceOutputPort outputPort : outputPorts) {
            outputPort.onDevicesChanged(devices);
        }
    }

    private void notifyOutputPortsDiscoveryStarted() {
        List<BluetoothServiceOutputPort> outputPorts = new ArrayList<>(this.outputPorts);
        for (BluetoothServiceOutputPort outputPort : outputPorts) {
            outputPort.onDiscoveryStarted();
        }
    }

    private void notifyOutputPortsDiscoveryFinished() {
        List<BluetoothServiceOutputPort> outputPorts = new ArrayList<>(this.outputPorts);
        for (BluetoothServiceOutputPort outputPort : outputPorts) {
            outputPort.onDiscoveryFinished();
        }
    }

    @Override
    public void openDevice(BluetoothDeviceWrapper device, BluetoothDeviceCallback callback) {
        device.requestOpen(callback);
    }

    /**
     * Each call builds a new wrapper from the config; it is not added to the repository.
     */
    @Override
    public void openDevice(BluetoothConfig config, BluetoothDeviceCallback callback) {
        BluetoothDeviceWrapper bluetoothDeviceWrapper = new BluetoothDeviceWrapper(getContext(), this, config);
        bluetoothDeviceWrapper.requestOpen(callback);
    }

    @Override
    public void requestListenConnection() {
        stateMachine.handleEvent(BluetoothServiceEvent.ON_REQUEST_LISTEN_CONNECTION);
    }

    /**
     * Returns null once the context has been collected, and wrappers then receive that null.
     */
    private Context getContext() {
        if (contextReference != null) {
            return contextReference.get();
        }
        return null;
    }

    public List<BluetoothDeviceWrapper> getDevices() {
        return bluetoothRepository.get();
    }

    /**
     * Returns null when the device has no Bluetooth adapter.
     */
    public BluetoothDevice getRemoteDevice(BluetoothConfig config) {
        if (adapter != null) {
            return adapter.getRemoteDevice(config.getAddress());
        }
        return null;
    }
}
