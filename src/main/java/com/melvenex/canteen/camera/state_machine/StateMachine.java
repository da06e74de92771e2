/*
 * Binds the library's generic state machine to this package's State and Event types. It supplies
 * the parsers that turn names back into states and events, and passes the start state and action
 * handler straight to the superclass.
 */
package com.melvenex.canteen.camera.state_machine;

import com.syvotro.android.state_machine.EntityParser;

public class StateMachine extends com.syvotro.android.state_machine.StateMachine<State, Event> {
    public StateMachine(State startState, Action actionHandler) {
        super(startState, actionHandler);
    }

    @Override
    protected EntityParser<State> stateParser() {
        return new StateParser<>();
    }

    @Override
    protected EntityParser<Event> eventParser() {
        return new EventParser<>();
    }
}
