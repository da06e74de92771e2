/*
 * A single shared receiver that an Activity registers for USB attach and detach broadcasts. Each
 * such broadcast goes to the shared CameraPool as onAttach or onDetach. register and unregister
 * should be paired on the same Activity; unregistering swallows the IllegalArgumentException
 * Android raises when the receiver is not registered there.
 */
package com.melvenex.canteen.camera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;

/**
 * USB相机插上或拔出时，让打开的相机按出错处理（释放后重新打开）
 */
public class CameraUsbReceiver extends BroadcastReceiver {

    private static final CameraUsbReceiver ourInstance = new CameraUsbReceiver();

    public static CameraUsbReceiver getInstance() {
        return ourInstance;
    }

    private CameraUsbReceiver() {
    }

    public void register(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        activity.registerReceiver(this, filter);
    }

    public void unregister(Activity activity) {
        try {
            activity.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing with the constant's equals means a broadcast with a null action matches
        // neither branch and is ignored, as is any other action.
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            CameraPool.getInstance().onAttach();
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
            CameraPool.getInstance().onDetach();
        }
    }
}
