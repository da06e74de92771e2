/*
 * Steps the presentation state machine runs: find a hardware display or create a virtual one,
 * build, show, dismiss and destroy the presentation, request permission, and notify callbacks.
 */
package com.syvotro.android.presentation_util.state_machine;

/**
 * PresentationTransitions里按名字调用的动作
 */
public interface PresentationAction {

    void findHardwareDisplay();

    void createVirtualDisplay();

    void createPresentation();

    void createPresentationFromHardwareDisplay();

    void showPresentation();

    void notifyCallbackPresentationCreated();

    void notifyCallbackFailed();

    void dismissPresentation();

    void requestPermission();

    void createVirtualDisplayPresentation();

    void destroyPresentation();

    void destroy();
}
