/*
 * Reports whether opening the device described by a UsbConfig succeeded or failed.
 */
package com.syvotro.android.usb;

public interface UsbDeviceCallback {

    void onOpenSucceed(UsbConfig usbConfig, UsbDeviceWrapper device);

    void onOpenFailed(UsbConfig usbConfig, String message);
}
