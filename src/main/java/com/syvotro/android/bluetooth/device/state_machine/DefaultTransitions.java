/*
 * Builds the device open flow as a table of transitions. Each entry gives a source state, an
 * event, a target state and the action names run for that move. The happy path is OFFLINE,
 * FINDING_DEVICE, CHECKING_BOND_STATE, then BONDING or straight to BOUND, then OPENED. Every
 * failure leads back to OFFLINE with a failure notification.
 */
package com.syvotro.android.bluetooth.device.state_machine;

import com.syvotro.android.state_machine.Transition;
import com.syvotro.android.state_machine.TransitionsUtil;

import java.util.List;

public class DefaultTransitions {

    public static List<Transition<BluetoothState, BluetoothEvent>> create() {
        TransitionsUtil<BluetoothState, BluetoothEvent> util = new TransitionsUtil<>();

        util.add(
                BluetoothState.OFFLINE,
                BluetoothEvent.ON_REQUEST_OPEN,
                BluetoothState.FINDING_DEVICE,
                "doStartFindTimeout", "doFindDevice"
        );

        // Both the find timeout and the search are stopped as soon as the device appears, so a
        // late timeout cannot also report not found.
        util.add(
                BluetoothState.FINDING_DEVICE,
                BluetoothEvent.ON_DEVICE_FOUND,
                BluetoothState.CHECKING_BOND_STATE,
                "doStopFindTimeout", "doStopFindDevice", "doCheckBoundState"
        );

        util.add(
                BluetoothState.FINDING_DEVICE,
                BluetoothEvent.ON_DEVICE_NOT_FOUND,
                BluetoothState.OFFLINE,
                "doStopFindTimeout", "doStopFindDevice", "doNotifyCallbackFailed"
        );

        util.add(
                BluetoothState.CHECKING_BOND_STATE,
                BluetoothEvent.ON_BOUND,
                BluetoothState.BOUND,
                "doOpen"
        );

        // Bonding is already under way, so no action is named; the machine only waits in BONDING
        // for the success or failure event.
        util.add(
                BluetoothState.CHECKING_BOND_STATE,
                BluetoothEvent.ON_BOUNDING,
                BluetoothState.BONDING
        );

        util.add(
                BluetoothState.CHECKING_BOND_STATE,
                BluetoothEvent.ON_NO_BOUND,
                BluetoothState.BONDING,
                "doBond"
        );

        util.add(
                BluetoothState.BONDING,
                BluetoothEvent.ON_BOUND_SUCCEED,
                BluetoothState.BOUND,
                "doOpen"
        );

        // A failed bond closes before notifying, so the callback sees a device already back in
        // OFFLINE.
        util.add(
                BluetoothState.BONDING,
                BluetoothEvent.ON_BOUND_FAILED,
                BluetoothState.OFFLINE,
                "doClose", "doNotifyCallbackFailed"
        );

        util.add(
                BluetoothState.BOUND,
                BluetoothEvent.ON_OPEN_SUCCEED,
                BluetoothState.OPENED,
                "doNotifyCallbackSucceed"
        );

        util.add(
                BluetoothState.BOUND,
                BluetoothEvent.ON_OPEN_FAILED,
                BluetoothState.OFFLINE,
                "doClose", "doNotifyCallbackFailed"
        );

        // A repeated open request on an opened device stays in OPENED and just reports success
        // again, without reopening.
        util.add(
                BluetoothState.OPENED,
                BluetoothEvent.ON_REQUEST_OPEN,
                BluetoothState.OPENED,
                "doNotifyCallbackSucceed"
        );

        util.add(
                BluetoothState.OPENED,
                BluetoothEvent.ON_REQUEST_CLOSE,
                BluetoothState.OFFLINE,
                "doClose"
        );

        return util.toList();
    }

}
