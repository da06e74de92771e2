/*
 * Receives each weight reading as a number together with its unit.
 */
package com.syvotro.android.scale.callback;

import com.syvotro.android.scale.reader.UnitType;

public interface ScaleCallback {

    void onRead(Double value, UnitType unit);
}
