/*
 * Holds one transition: a from state, the triggering event, a target state and the action names to
 * run. Values are set only by the constructor, and there are no setters.
 */
package com.syvotro.android.state_machine;

import java.util.Arrays;

public class Transition<T extends State, K> {

    private T fromState;

    private K event;

    private T toState;

    private String[] actions;

    /**
     * Leaves every field null.
     */
    public Transition() {
    }

    /**
     * The varargs array is stored as passed, not copied: no actions gives an empty array, an
     * explicit null gives null.
     */
    public Transition(T fromState, K event, T toState, String... actions) {
        this.fromState = fromState;
        this.event = event;
        this.toState = toState;
        this.actions = actions;
    }

    public T getFromState() {
        return fromState;
    }

    public K getEvent() {
        return event;
    }

    public T getToState() {
        return toState;
    }

    public String[] getActions() {
        return actions;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Transition) {
            Transition o1 = (Transition) o;
            return o1.getFromState() == this.getFromState() && o1.getEvent() == this.getEvent() &&
                    o1.getToState() == this.getToState() && Arrays.equals(
                            o1.getActions(), this.getActions());
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "Transition{" +
                "fromState=" + fromState +
                ", event=" + event +
                ", toState=" + toState +
                ", actions=" + Arrays.toString(actions) +
                '}';
    }
}
