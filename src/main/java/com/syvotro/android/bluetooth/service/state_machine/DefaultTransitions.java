package com.syvotro.android.bluetooth.service.state_machine;

import com.syvotro.android.state_machine.Transition;
import com.syvotro.android.state_machine.TransitionsUtil;

import java.util.List;

public class DefaultTransitions {
    /**
     * Builds the transition table. A state/event pair not listed here has no entry, so UNKNOWN
     * accepts only ON_REQUEST_START_DISCOVERY and a listen request before that has no transition.
     */
    public static List<Transition<BluetoothServiceState, BluetoothServiceEvent>> create() {
        TransitionsUtil<BluetoothServiceState, BluetoothServiceEvent> util = new TransitionsUtil<>();

        // first request to start discovery
        util.add(BluetoothServiceState.UNKNOWN, BluetoothServiceEvent.ON_REQUEST_START_DISCOVERY, BluetoothServiceState.TO_DISCOVERY_CHECKING_STATE,
                "doCheckBluetoothState");

        // start discovery and check bluetooth state
        util.add(BluetoothServiceState.TO_DISCOVERY_CHECKING_STATE, BluetoothServiceEvent.ON_BLUETOOTH_NOT_EXIST, BluetoothServiceState.TO_DISCOVERY_NOT_EXIST);
        util.add(BluetoothServiceState.TO_DISCOVERY_CHECKING_STATE, BluetoothServiceEvent.ON_BLUETOOTH_DISABLED, BluetoothServiceState.TO_DISCOVERY_DISABLED,
                "doEnableBluetooth");
        util.add(BluetoothServiceState.TO_DISCOVERY_DISABLED, BluetoothServiceEvent.ON_BLUETOOTH_ENABLED, BluetoothServiceState.TO_DISCOVERY_DISCOVERING,
                "doStartDiscovery");

        // bluetooth is already discovering while checking state
        util.add(BluetoothServiceState.TO_DISCOVERY_CHECKING_STATE, BluetoothServiceEvent.ON_BLUETOOTH_DISCOVERING, BluetoothServiceState.TO_DISCOVERY_DISCOVERING);

        // start discovery and check bluetooth state
        util.add(BluetoothServiceState.TO_DISCOVERY_CHECKING_STATE, BluetoothServiceEvent.ON_BLUETOOTH_ENABLED,
                BluetoothServiceState.TO_DISCOVERY_DISCOVERING,
                "doStartDiscovery");

        // start discovery and bluetooth state was checked
        util.add(BluetoothServiceState.TO_DISCOVERY_ENABLED, BluetoothServiceEvent.ON_REQUEST_START_DISCOVERY, BluetoothServiceState.TO_DISCOVERY_DISCOVERING,
                "doStartDiscovery");

        // on listen connection was requested while bluetooth is enabled
        util.add(BluetoothServiceState.TO_DISCOVERY_ENABLED, BluetoothServiceEvent.ON_REQUEST_LISTEN_CONNECTION, BluetoothServiceState.LISTENING,
                "doListenConnection");

        // on bluetooth socket connected while listening connection
        util.add(BluetoothServiceState.LISTENING, BluetoothServiceEvent.ON_BLUETOOTH_CONNECTED, BluetoothServiceState.TO_DISCOVERY_ENABLED,
                "doStopListenConnection",
                "doNotifyOutputPort");

        // on start discovery was requested while listening connection
        util.add(BluetoothServiceState.LISTENING, BluetoothServiceEvent.ON_REQUEST_START_DISCOVERY, BluetoothServiceState.TO_DISCOVERY_DISCOVERING,
                "doStartDiscovery");

        // on stop discover was request while doing discover
        util.add(BluetoothServiceState.TO_DISCOVERY_DISCOVERING, BluetoothServiceEvent.ON_REQUEST_STOP_DISCOVERY, BluetoothServiceState.TO_DISCOVERY_ENABLED,
                "doStopDiscovery");

        // on listen connection was requested while discovering
        util.add(BluetoothServiceState.TO_DISCOVERY_DISCOVERING, BluetoothServiceEvent.ON_REQUEST_LISTEN_CONNECTION, BluetoothServiceState.TO_DISCOVERY_DISCOVERING,
                "doListenConnection");

        // on bluetooth socket connected
        util.add(BluetoothServiceState.TO_DISCOVERY_DISCOVERING, BluetoothServiceEvent.ON_BLUETOOTH_CONNECTED, BluetoothServiceState.TO_DISCOVERY_ENABLED,
                "doStopDiscovery",
                "doStopListenConnection",
                "doNotifyOutputPort");

        return util.toList();
    }
}
