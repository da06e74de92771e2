/*
 * Builds the transition table for BluetoothServiceState and BluetoothServiceEvent as a map from
 * source state to a map from event to Transition. add registers one transition per state and event
 * pair and returns this so calls can be chained. toList flattens the table into a list and empties
 * it. Re-adding an identical transition is accepted silently, while a different target or action
 * list for an existing pair raises IllegalStateException.
 */
package com.syvotro.android.bluetooth.service.state_machine;

import com.syvotro.android.state_machine.Transition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Transitions {
    private static Transitions instance;
    /**
     * Nested lookup: source state, then event, then the single transition for that pair.
     */
    private Map<BluetoothServiceState, Map<BluetoothServiceEvent, Transition<BluetoothServiceState, BluetoothServiceEvent>>> states = new HashMap<>();

    private Transitions() {

    }

    public static Transitions getInstance() {
        // Returns a new instance on every call, each with its own empty table.
        return new Transitions();
    }

    public Transitions add(BluetoothServiceState fromState, BluetoothServiceEvent event, BluetoothServiceState toState, String... actions) {
        Map<BluetoothServiceEvent, Transition<BluetoothServiceState, BluetoothServiceEvent>> responseTransition = getResponseMap(fromState);
        Transition transition = responseTransition.get(event);
        if (transition == null) {
            // The actions array is stored as passed, which for varargs with no actions is an empty
            // array rather than null.
            transition = new Transition(fromState, event, toState, actions);
            responseTransition.put(event, transition);
        } else {
            // Guards against two definitions for one state and event pair. Only an identical
            // repeat passes; the target is compared with == and the actions element by element.
            if (!(transition.getToState() == toState && actionEquals(transition.getActions(), actions))) {
                throw new IllegalStateException("Already add response for state " + fromState + " of event " + event);
            }
        }
        return this;
    }

    private boolean actionEquals(String[] action1, String[] action2) {
        // Arrays.equals is true when both arrays are null or both hold equal strings in the same
        // order; {"a","b"} against {"b","a"} is false.
        return (action1 == null && action2 == null) || Arrays.equals(action1, action2);
    }

    private Map<BluetoothServiceEvent, Transition<BluetoothServiceState, BluetoothServiceEvent>> getResponseMap(BluetoothServiceState bluetoothState) {
        Map<BluetoothServiceEvent, Transition<BluetoothServiceState, BluetoothServiceEvent>> responseTransition = states.get(bluetoothState);
        if (responseTransition == null) {
            responseTransition = new HashMap<>();
            states.put(bluetoothState, responseTransition);
        }
        return responseTransition;
    }

    public List<Transition<BluetoothServiceState, BluetoothServiceEvent>> toList(){
        List<Transition<BluetoothServiceState, BluetoothServiceEvent>> list = new ArrayList<>();
        Collection<Map<BluetoothServiceEvent, Transition<BluetoothServiceState, BluetoothServiceEvent>>> maps = states.values();
        for (Map<BluetoothServiceEvent, Transition<BluetoothServiceState, BluetoothServiceEvent>> map : maps) {
            list.addAll(map.values());
        }
        // The table is emptied after the copy, so the builder can be refilled and later calls
        // start from nothing.
        states.clear();
        return list;
    }

}
