/*
 * Logout progress: a start notice, then success or failure with a message.
 */
package com.syvotro.android.boot.exit.interactor;

public interface ExitListOutputPort {
    void startRequest();

    void getExitListSuccess();

    void getExitListFailed(String errMsg);
}
