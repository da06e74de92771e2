/*
 * Answers whether a given scheduled task has since been canceled.
 */
package com.syvotro.android.bluetooth.util;

public interface TimeoutChecker {

    boolean checkIfCanceled(Runnable task);
}
