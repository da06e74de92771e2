/*
 * Collects state-machine transitions for BluetoothState and BluetoothEvent into a table keyed
 * first by source state and then by event, so a state holds at most one transition per event.
 * Callers chain add calls to fill the table, then call toList to take every transition out as one
 * flat list. add accepts an exact repeat of a transition without change but throws on a
 * conflicting one.
 */
package com.syvotro.android.bluetooth.device.state_machine;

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
     * Outer key is the source state and inner key the event; getResponseMap creates each inner map
     * the first time its state is seen.
     */
    private Map<BluetoothState, Map<BluetoothEvent, Transition<BluetoothState, BluetoothEvent>>> states = new HashMap<>();

    private Transitions() {

    }

    public static Transitions getInstance() {
        // Each call builds a new object with an empty table, so two callers never share
        // transitions.
        return new Transitions();
    }

    public Transitions add(BluetoothState fromState, BluetoothEvent event, BluetoothState toState, String... actions) {
        Map<BluetoothEvent, Transition<BluetoothState, BluetoothEvent>> responseTransition = getResponseMap(fromState);
        Transition transition = responseTransition.get(event);
        if (transition == null) {
            transition = new Transition(fromState, event, toState, actions);
            responseTransition.put(event, transition);
        } else {
            // A repeat counts as the same only when the target is the same reference and the
            // actions match in order. For example, the same state and event added first with
            // target A and then with target B throws.
            if (!(transition.getToState() == toState && actionEquals(transition.getActions(), actions))) {
                throw new IllegalStateException("Already add response for state " + fromState + " of event " + event);
            }
        }
        return this;
    }

    private boolean actionEquals(String[] action1, String[] action2) {
        return (action1 == null && action2 == null) || Arrays.equals(action1, action2);
    }

    /**
     * Looks up the event map for a state, creating and storing an empty one if absent, so add can
     * always put into the result.
     */
    private Map<BluetoothEvent, Transition<BluetoothState, BluetoothEvent>> getResponseMap(BluetoothState bluetoothState) {
        Map<BluetoothEvent, Transition<BluetoothState, BluetoothEvent>> responseTransition = states.get(bluetoothState);
        if (responseTransition == null) {
            responseTransition = new HashMap<>();
            states.put(bluetoothState, responseTransition);
        }
        return responseTransition;
    }

    public List<Transition<BluetoothState, BluetoothEvent>> toList(){
        List<Transition<BluetoothState, BluetoothEvent>> list = new ArrayList<>();
        Collection<Map<BluetoothEvent, Transition<BluetoothState, BluetoothEvent>>> maps = states.values();
        for (Map<BluetoothEvent, Transition<BluetoothState, BluetoothEvent>> map : maps) {
            list.addAll(map.values());
        }
        // Clearing after copying empties the table, so a second toList returns an empty list until
        // more add calls. The list order follows HashMap iteration, not the order of the add
        // calls.
        states.clear();
        return list;
    }

}
