/*
 * Turns a name string into its Event via Event.valueOf, for the state machine library's parsing.
 */
package com.melvenex.canteen.camera.state_machine;

import com.syvotro.android.state_machine.EntityParser;

public class EventParser<T> implements EntityParser<Event> {
    @Override
    public Event fromName(String name) {
        return Event.valueOf(name);           //  字符串到实体类
    }
}
