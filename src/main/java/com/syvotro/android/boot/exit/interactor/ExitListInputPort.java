/*
 * Starts logout for the given token, with no return value.
 */
package com.syvotro.android.boot.exit.interactor;

public interface ExitListInputPort {
    void toExitList(String token);
}
