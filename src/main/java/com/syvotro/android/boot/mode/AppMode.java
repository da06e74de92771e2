/*
 * The two app modes that AppModeUseCase switches between and reports.
 */
package com.syvotro.android.boot.mode;

public enum AppMode {
    TakeOut,
    Cupboard
}
