/*
 * Builds the from-state, event, Transition table used by StateMachine, from a list or through
 * chained add calls. Each from state and event pair may hold one transition: an identical repeat
 * is ignored and a conflicting one throws. toList and toMap hand out the collected entries and
 * empty the builder, calling onStateCleared, so a second call returns nothing.
 */
package com.syvotro.android.state_machine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransitionsUtil<T extends State, K> {

    private Map<T, Map<K, Transition<T, K>>> states;

    public TransitionsUtil() {
        states = new HashMap<T, Map<K, Transition<T, K>>>();
    }

    public TransitionsUtil(List<Transition<T, K>> transitions) {
        this();
        for (Transition<T, K> transition : transitions) {
            add(transition.getFromState(), transition.getEvent(), transition.getToState(), transition.getActions());
        }
    }

    /**
     * Returns this for chaining. Example: add(A,E,B,"x") twice keeps one entry, but a later
     * add(A,E,C) throws IllegalStateException. Targets are compared with ==, actions by content.
     */
    public TransitionsUtil<T, K> add(T from, K event, T to, String... actions) {
        Map<K, Transition<T, K>> responseMap = getResponseMap(from);
        Transition<T, K> transition = responseMap.get(event);
        if (transition == null) {
            responseMap.put(event, new Transition<T, K>(from, event, to, actions));
            return this;
        } else {
            if (transition.getToState() == to &&
                    actionEquals(transition.getActions(), actions)) {
                return this;
            } else {
                throw new IllegalStateException(
                        "Already add response for state " + from + " of event " + event);
            }
        }
    }

    private boolean actionEquals(String[] actionsOne, String[] actionsTwo) {
        return (actionsOne == null && actionsTwo == null) || Arrays.equals(actionsOne, actionsTwo);
    }

    /**
     * Creates and stores the inner map on the first use of a from state, so add can write into it
     * directly.
     */
    private Map<K, Transition<T, K>> getResponseMap(T from) {
        Map<K, Transition<T, K>> responseMap = states.get(from);
        if (responseMap == null) {
            responseMap = new HashMap<K, Transition<T, K>>();
            states.put(from, responseMap);
        }
        return responseMap;
    }

    /**
     * The list order follows HashMap iteration.
     */
    public List<Transition<T, K>> toList() {
        List<Transition<T, K>> list = new ArrayList<Transition<T, K>>();
        Collection<Map<K, Transition<T, K>>> temporaryStates = this.states.values();
        for (Map<K, Transition<T, K>> responseMap : temporaryStates) {
            list.addAll(responseMap.values());
        }
        states.clear();
        onStateCleared();
        return list;
    }

    protected void onStateCleared() {

    }

    public Map<T, Map<K, Transition<T, K>>> toMap() {
        // Only the outer map is copied; the inner maps pass to the caller, and clearing states
        // afterwards leaves the builder holding no reference to them.
        Map<T, Map<K, Transition<T, K>>> newMap = new HashMap<T, Map<K, Transition<T, K>>>(states);
        this.states.clear();
        onStateCleared();
        return newMap;
    }
}
