/*
 * Singleton builder that collects state machine transitions keyed by source state and event. add
 * chains and rejects a conflicting second entry for the same pair. toList drains every entry into
 * a flat list and clears the table, so each batch starts empty.
 */
package com.melvenex.canteen.camera.state_machine;

import com.syvotro.android.state_machine.Transition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Transitions {
    private static final Transitions instance = new Transitions();

    /**
     * The outer key is the source state and the inner key the event; each pair holds at most one
     * transition.
     */
    private Map<State, Map<Event, Transition<State, Event>>> states;

    private Transitions() {
        states = new HashMap<>();
    }

    public static Transitions getInstance() {
        return instance;
    }

    /**
     * Re-adding an identical transition does nothing. For example, add(A, E, B, "x") twice passes,
     * but add(A, E, C) afterwards throws IllegalStateException.
     */
    public Transitions add(State state, Event event, State toState, String... actions) {
        Map<Event, Transition<State, Event>> responseMap = getResponseMap(state);
        Transition<State, Event> transition = responseMap.get(event);
        if (null == transition) {
            responseMap.put(event, new Transition<>(state, event, toState, actions));
        } else {
            if (transition.getToState() != toState ||
                    !actionEquals(transition.getActions(), actions)) {
                throw new IllegalStateException("Already add response for state " + state + " of event " + event);
            }
        }

        return this;
    }

    private boolean actionEquals(String[] actionsOne, String[] actionsTwo) {
        // Actions compare element by element in order; a null array matches only another null.
        if (actionsOne == null && actionsTwo == null) {
            return true;
        }
        return Arrays.equals(actionsOne, actionsTwo);
    }

    private Map<Event, Transition<State, Event>> getResponseMap(State state) {
        Map<Event, Transition<State, Event>> responseMap = states.get(state);
        if (null == responseMap) {
            responseMap = new HashMap<>();
            states.put(state, responseMap);
        }
        return responseMap;
    }

    public List<Transition<State, Event>> toList() {
        List<Transition<State, Event>> list = new ArrayList<>();
        for (Map<Event, Transition<State, Event>> map : states.values()) {
            list.addAll(map.values());
        }
        // After clearing, a second toList call returns an empty list unless more transitions are
        // added.
        states.clear();
        return list;
    }
}
