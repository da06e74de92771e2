/*
 * States of setting up a second-screen presentation, from destroyed through display search or
 * virtual display creation to shown or hidden; the hooks do nothing.
 */
package com.syvotro.android.presentation_util.state_machine;

import com.syvotro.android.state_machine.State;

public enum PresentationState implements State {
    Destroyed, FindingHardwareDisplay, CreatingVirtualDisplayPresentation, CreatingSurfaceView,
    CreatingVirtualDisplay, CreatingPresentation, Shown, Hidden;

    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {
    }
}
