/*
 * Turns a name string into its State via State.valueOf, serving as the state machine's state
 * parser.
 */
package com.melvenex.canteen.camera.state_machine;

import com.syvotro.android.state_machine.EntityParser;

public class StateParser<T> implements EntityParser<State> {
    @Override
    public State fromName(String name) {
        return State.valueOf(name);       //  String到实体类状态
    }
}
