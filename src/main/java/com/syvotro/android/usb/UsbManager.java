/*
 * Process-wide USB access, kept as a lazily created singleton. doInitialWork caches the system
 * UsbManager and a weak context and listens for attach and detach broadcasts. Each such broadcast
 * triggers requestStartDiscovery, which gives fresh UsbDeviceWrapper lists to every registered
 * output port. openDevice finds a device by vendor and product id, blocks on signal until the
 * permission broadcast arrives if permission is needed, then opens a connection and reports
 * through UsbDeviceCallback. doInitialWork must have run before discovery or opening, since both
 * read usbManager.
 */
package com.syvotro.android.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UsbManager extends InitializableObject {

    private static UsbManager instance;

    private BroadcastReceiver permissionReceiver;

    private static final int REQUEST_USB_PERMISSION = 100;

    private static final String ACTION_USB_PERMISSION = "com.melvenex.canteen/usb_permission";

    private android.hardware.usb.UsbManager usbManager;

    private BroadcastReceiver usbAttachDetachReceiver;

    /**
     * Weak so the singleton does not keep the context alive; getContext returns null once the
     * context has been collected.
     */
    private WeakReference<Context> contextReference;

    /**
     * Monitor that openDevice waits on and the permission receiver notifies.
     */
    private final Object signal = new Object();

    /**
     * Ports notified on each discovery; addOutputPort adds each port at most once, comparing with
     * equals.
     */
    private List<UsbServiceOutputPort> outputPorts = new ArrayList<>();

    private UsbManager() {

    }

    public static UsbManager getInstance() {
        if (instance == null) {
            instance = new UsbManager();
        }
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        this.usbManager = (android.hardware.usb.UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.contextReference = new WeakReference<>(context);

        this.usbAttachDetachReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null) {
                    if (intent.getAction().contentEquals(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                        // Attach and detach are handled alike: the whole device list is rescanned
                        // rather than compared with the previous one.
                        requestStartDiscovery();
                    } else if (intent.getAction().contentEquals(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                        requestStartDiscovery();
                    }
                }
            }
        };
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_DETACHED);

        // Registration failures are swallowed; discovery then happens only when
        // requestStartDiscovery is called directly.
        try {
            context.registerReceiver(usbAttachDetachReceiver, usbFilter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void doDestroyWork(Context context) {
        try {
            context.unregisterReceiver(usbAttachDetachReceiver);
        } catch (Exception e) {

        }
    }

    public void addOutputPort(UsbServiceOutputPort outputPort) {
        if (!this.outputPorts.contains(outputPort)) {
            this.outputPorts.add(outputPort);
        }
    }


    public void openDevice(UsbDeviceWrapper usbDeviceWrapper, UsbDeviceCallback callback) {
        // Only the vendor and product ids are used, so the device opened is whichever attached
        // device matches them first, wrapped anew.
        this.openDevice(new UsbConfig(usbDeviceWrapper.getDevice().getVendorId(), usbDeviceWrapper.getDevice().getProductId()), callback);
    }


    public void openDevice(UsbConfig usbConfig, UsbDeviceCallback callback) {
        UsbDevice usbDevice = this.getConnectDevice(usbConfig);
        if (usbDevice != null) {
            // The wait blocks the calling thread until the permission receiver fires. That
            // receiver is registered without a Handler, so it runs on the main thread. openDevice
            // must therefore run on another thread, or the broadcast can never be handled.
            if (!usbManager.hasPermission(usbDevice)) {
                this.requestPermission(usbDevice);
                synchronized (this.signal) {
                    try {
                        this.signal.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Checked again because the user may have refused, in which case the wait ends without
            // permission.
            if (usbManager.hasPermission(usbDevice)) {
                UsbDeviceWrapper wrapper = new UsbDeviceWrapper(usbDevice);
                if (callback != null) {
                    if (wrapper.canWriteData()) {
                        // This only opens the connection; the interface is claimed later, by the
                        // wrapper's open.
                        wrapper.openConnection();
                        callback.onOpenSucceed(usbConfig, wrapper);
                    } else {
                        callback.onOpenFailed(usbConfig, "该设备可能不是打印机");
                    }
                }
            } else if (callback != null) {
                callback.onOpenFailed(usbConfig, "没有USB权限");
            }
        } else if (callback != null) {
            callback.onOpenFailed(usbConfig, "找不到打印机，请检查配置");
        }
    }

    private Context getContext() {
        if (this.contextReference != null) {
            return this.contextReference.get();
        }
        return null;
    }

    private void requestPermission(UsbDevice usbDevice) {
        // Removing any earlier receiver first keeps at most one permission receiver registered.
        this.unregisterPermissionReceiver();
        this.permissionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null && ACTION_USB_PERMISSION.equals(intent.getAction())) {
                    unregisterPermissionReceiver();
                    synchronized (signal) {
                        signal.notify();
                    }
                }
            }
        };
        Context context = this.getContext();
        if (context != null) {
            context.registerReceiver(permissionReceiver, new IntentFilter(ACTION_USB_PERMISSION));
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_USB_PERMISSION, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_ONE_SHOT);
        usbManager.requestPermission(usbDevice, pendingIntent);
    }


    private void unregisterPermissionReceiver() {
        if (this.permissionReceiver != null) {
            Context context = this.getContext();
            if (context != null) {
                context.unregisterReceiver(permissionReceiver);
            }
            this.permissionReceiver = null;
        }
    }

    private UsbDevice getConnectDevice(UsbConfig usbConfig) {
        UsbDevice device = null;
        if (usbManager != null) {
            HashMap<String, UsbDevice> map = usbManager.getDeviceList();
            Collection<UsbDevice> collect = map.values();
            Iterator<UsbDevice> iterator = collect.iterator();
            while (iterator.hasNext()) {
                device = iterator.next();
                // Returns the first device whose product and vendor ids both match, so with two
                // identical devices either may be chosen. Returns null when nothing matches or
                // before initialization.
                if (device.getProductId() == usbConfig.getProductId() && device.getVendorId() == usbConfig.getVendorId()) {
                    return device;
                }
            }
        }
        return null;
    }

    public void requestStartDiscovery() {

        HashMap<String, UsbDevice> deviceMap = this.usbManager.getDeviceList();
        List<UsbDeviceWrapper> wrapperList = new ArrayList<>();
        Set<Map.Entry<String, UsbDevice>> entries = deviceMap.entrySet();
        for (Map.Entry<String, UsbDevice> entry : entries) {
            wrapperList.add(new UsbDeviceWrapper(entry.getValue()));
        }
        // The port list is copied so a port can add ports during its callback without disturbing
        // the loop.
        List<UsbServiceOutputPort> pollOutputPorts = new ArrayList<>(this.outputPorts);
        Iterator<UsbServiceOutputPort> iterator = pollOutputPorts.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDevicesChanged(wrapperList);
        }
    }

    public android.hardware.usb.UsbManager getUsbManager() {
        return this.usbManager;
    }
}
