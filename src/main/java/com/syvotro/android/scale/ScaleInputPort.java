/*
 * Registers and unregisters callbacks that receive scale readings.
 */
package com.syvotro.android.scale;

import com.syvotro.android.scale.callback.ScaleCallback;

/**
 * 一台秤：稳定的读数交给登记的回调
 */
public interface ScaleInputPort {

    void addOutputPort(ScaleCallback callBack);

    void removeOutputPort(ScaleCallback callBack);
}
