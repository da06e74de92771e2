/*
 * Maps a state name to its PresentationState constant with Enum.valueOf, which throws on unknown
 * names.
 */
package com.syvotro.android.presentation_util.state_machine;

import com.syvotro.android.state_machine.EntityParser;

class PresentationStateParser implements EntityParser<PresentationState> {
    @Override
    public PresentationState fromName(String name) {
        return PresentationState.valueOf(name);
    }
}
