/*
 * Receives key events and reports whether each one was consumed.
 */
package com.syvotro.android.block;

import android.view.KeyEvent;

public interface KeyEventListener {

    /**
     * @return true：已消费
     */
    boolean onKeyEvent(KeyEvent keyEvent);
}
