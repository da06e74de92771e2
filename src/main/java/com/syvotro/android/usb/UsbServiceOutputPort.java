/*
 * Receives a list of wrapped USB devices when told that they changed.
 */
package com.syvotro.android.usb;

import java.util.List;

public interface UsbServiceOutputPort {

    void onDevicesChanged(List<UsbDeviceWrapper> devices);
}
