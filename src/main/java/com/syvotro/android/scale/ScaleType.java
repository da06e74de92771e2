/*
 * How a scale is connected: over USB or over Bluetooth.
 */
package com.syvotro.android.scale;

public enum ScaleType {
    USB, BLUETOOTH
}
