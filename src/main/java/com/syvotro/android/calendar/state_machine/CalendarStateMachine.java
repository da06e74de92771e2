/*
 * Binds the generic StateMachine to the calendar's state and event enums and supplies parsers that
 * turn names back into those enum constants.
 */
package com.syvotro.android.calendar.state_machine;

import com.syvotro.android.state_machine.EntityParser;
import com.syvotro.android.state_machine.StateMachine;

public class CalendarStateMachine extends StateMachine<CalendarState, CalendarEvent> {

    public CalendarStateMachine(CalendarState startState, CalendarStateMachineAction action) {
        super(startState, action);
    }

    @Override
    protected EntityParser<CalendarState> stateParser() {
        return new EntityParser<CalendarState>() {
            @Override
            public CalendarState fromName(String name) {
                // Enum.valueOf needs the exact constant name: an unknown name throws
                // IllegalArgumentException, and null throws NullPointerException.
                return CalendarState.valueOf(name);
            }
        };
    }

    @Override
    protected EntityParser<CalendarEvent> eventParser() {
        return new EntityParser<CalendarEvent>() {
            @Override
            public CalendarEvent fromName(String name) {
                // Follows the same name rule as the state parser.
                return CalendarEvent.valueOf(name);
            }
        };
    }
}
