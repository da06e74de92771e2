/*
 * Maps an event name to its PresentationEvent constant with Enum.valueOf, which throws on unknown
 * names.
 */
package com.syvotro.android.presentation_util.state_machine;

import com.syvotro.android.state_machine.EntityParser;

class PresentationEventParser implements EntityParser<PresentationEvent> {
    @Override
    public PresentationEvent fromName(String name) {
        return PresentationEvent.valueOf(name);
    }
}
