/*
 * Starts an update check; it takes no arguments and returns nothing.
 */
package com.syvotro.android.boot.checkUpdate.interactor;

public interface CheckUpdateInputPort {
    void startCheckUpdate();
}
