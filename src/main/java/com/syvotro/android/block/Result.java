/*
 * Outcome codes handed to ResultCallback; ResultDataCallback routes each one to its own handler.
 */
package com.syvotro.android.block;

/**
 * piece被移除时的结果
 */
public enum Result {
    OK, CANCEL, FAILED, DELETED
}
