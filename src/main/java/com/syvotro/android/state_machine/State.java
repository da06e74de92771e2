/*
 * A state machine state, notified when it is entered and when it is left.
 */
package com.syvotro.android.state_machine;

/**
 * 状态机的状态；进入和离开时由StateMachine回调
 */
public interface State {

    void onEnter();

    void onExit();
}
