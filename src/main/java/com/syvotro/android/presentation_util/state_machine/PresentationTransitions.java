/*
 * Builds the transition tables for the presentation state machine. Each Transition pairs a source
 * state and an event with a target state and, optionally, one or more action names. create() is
 * the virtual-display flow: find a hardware display, create a VirtualDisplayPresentation, wait for
 * its surface, create a virtual display, then create and show a presentation.
 * createPhysicalPresentation() skips the surface and virtual display and builds the presentation
 * straight from the hardware display. Each call returns a new mutable list.
 */
package com.syvotro.android.presentation_util.state_machine;

import com.syvotro.android.state_machine.Transition;

import java.util.ArrayList;
import java.util.List;

public class PresentationTransitions {
    public static List<Transition<PresentationState, PresentationEvent>> create() {
        List<Transition<PresentationState, PresentationEvent>> transitions = new ArrayList<>();
        transitions.add(new Transition<>(PresentationState.Destroyed,
                PresentationEvent.ON_REQUEST_INIT,
                PresentationState.FindingHardwareDisplay,
                "findHardwareDisplay"));
        transitions.add(new Transition<>(PresentationState.FindingHardwareDisplay,
                PresentationEvent.ON_HARDWARE_DISPLAY_FOUND,
                PresentationState.CreatingVirtualDisplayPresentation,
                "createVirtualDisplayPresentation"));
        // createVirtualDisplay needs the surface, so this state advances only on
        // ON_SURFACE_VIEW_CREATED.
        transitions.add(new Transition<>(PresentationState.CreatingVirtualDisplayPresentation,
                PresentationEvent.ON_SURFACE_VIEW_CREATED,
                PresentationState.CreatingVirtualDisplay,
                "createVirtualDisplay"));
        transitions.add(new Transition<>(PresentationState.FindingHardwareDisplay,
                PresentationEvent.ON_HARDWARE_DISPLAY_NOT_FOUND,
                PresentationState.Destroyed,
                "notifyCallbackFailed"));
        // No row in this list moves into CreatingSurfaceView.
        transitions.add(new Transition<>(PresentationState.CreatingSurfaceView,
                PresentationEvent.ON_SURFACE_VIEW_CREATED,
                PresentationState.CreatingVirtualDisplay,
                "createVirtualDisplay"));
        transitions.add(new Transition<>(PresentationState.CreatingVirtualDisplay,
                PresentationEvent.ON_VIRTUAL_DISPLAY_CREATED,
                PresentationState.CreatingPresentation,
                "createPresentation"));
        // This failure names no action and goes straight to Destroyed;
        // ON_PRESENTATION_CREATE_FAILED below does the same.
        transitions.add(new Transition<>(PresentationState.CreatingVirtualDisplay,
                PresentationEvent.ON_VIRTUAL_DISPLAY_CREATE_FAILED,
                PresentationState.Destroyed));
        transitions.add(new Transition<>(PresentationState.CreatingPresentation,
                PresentationEvent.ON_PRESENTATION_CREATED,
                PresentationState.Shown,
                "showPresentation"));
        transitions.add(new Transition<>(PresentationState.CreatingPresentation,
                PresentationEvent.ON_PRESENTATION_CREATE_FAILED,
                PresentationState.Destroyed));
        transitions.add(new Transition<>(PresentationState.Hidden,
                PresentationEvent.ON_REQUEST_SHOW_PRESENTATION,
                PresentationState.Shown,
                "showPresentation"));
        transitions.add(new Transition<>(PresentationState.Shown,
                PresentationEvent.ON_REQUEST_HIDE_PRESENTATION,
                PresentationState.Hidden,
                "dismissPresentation"));
        // A new surface while Shown or Hidden sends the machine back to CreatingVirtualDisplay, so
        // createVirtualDisplay runs again for that surface and the flow repeats through
        // CreatingPresentation.
        transitions.add(new Transition<>(PresentationState.Shown,
                PresentationEvent.ON_SURFACE_VIEW_CREATED,
                PresentationState.CreatingVirtualDisplay,
                "createVirtualDisplay"));
        transitions.add(new Transition<>(PresentationState.Hidden,
                PresentationEvent.ON_SURFACE_VIEW_CREATED,
                PresentationState.CreatingVirtualDisplay,
                "createVirtualDisplay"));
        // This is the only row from Shown or Hidden to Destroyed, and it starts only from Hidden;
        // a destroyed surface while Shown has no row. It lists two action names, "destroy" then
        // "destroyPresentation".
        transitions.add(new Transition<>(PresentationState.Hidden,
                PresentationEvent.ON_SURFACE_VIEW_DESTROYED,
                PresentationState.Destroyed,
                "destroy",
                "destroyPresentation"));
        return transitions;
    }

    public static List<Transition<PresentationState, PresentationEvent>> createPhysicalPresentation() {
        List<Transition<PresentationState, PresentationEvent>> transitions = new ArrayList<>();
        transitions.add(new Transition<>(PresentationState.Destroyed,
                PresentationEvent.ON_REQUEST_INIT,
                PresentationState.FindingHardwareDisplay,
                "findHardwareDisplay"));
        // The hardware display is used directly, so CreatingPresentation follows with no surface
        // or virtual-display step.
        transitions.add(new Transition<>(PresentationState.FindingHardwareDisplay,
                PresentationEvent.ON_HARDWARE_DISPLAY_FOUND,
                PresentationState.CreatingPresentation,
                "createPresentationFromHardwareDisplay"));
        transitions.add(new Transition<>(PresentationState.FindingHardwareDisplay,
                PresentationEvent.ON_HARDWARE_DISPLAY_NOT_FOUND,
                PresentationState.Destroyed,
                "notifyCallbackFailed"));
        transitions.add(new Transition<>(PresentationState.CreatingPresentation,
                PresentationEvent.ON_PRESENTATION_CREATED,
                PresentationState.Shown,
                "showPresentation"));
        transitions.add(new Transition<>(PresentationState.CreatingPresentation,
                PresentationEvent.ON_PRESENTATION_CREATE_FAILED,
                PresentationState.Destroyed));
        // Once Shown or Hidden, this table only toggles between those two states. It has no
        // surface rows and no row back to Destroyed.
        transitions.add(new Transition<>(PresentationState.Hidden,
                PresentationEvent.ON_REQUEST_SHOW_PRESENTATION,
                PresentationState.Shown,
                "showPresentation"));
        transitions.add(new Transition<>(PresentationState.Shown,
                PresentationEvent.ON_REQUEST_HIDE_PRESENTATION,
                PresentationState.Hidden,
                "dismissPresentation"));
        return transitions;
    }
}
