/*
 * Binds the generic StateMachine to presentation states and events, supplying enum parsers that
 * resolve names with valueOf. Callers give the start state and the PresentationAction.
 */
package com.syvotro.android.presentation_util.state_machine;

import com.syvotro.android.state_machine.EntityParser;
import com.syvotro.android.state_machine.StateMachine;

public class PresentationStateMachine extends StateMachine<PresentationState, PresentationEvent> {
    public PresentationStateMachine(PresentationState startState, PresentationAction action) {
        super(startState, action);
    }

    @Override
    protected EntityParser<PresentationState> stateParser() {
        return new PresentationStateParser();
    }

    @Override
    protected EntityParser<PresentationEvent> eventParser() {
        return new PresentationEventParser();
    }
}
