/*
 * Turns a PrinterConfig into a PrinterMakeResponse by testing the config's runtime type against
 * each printer config subclass in turn and building the matching printer. The two Sunmi branches
 * wrap service objects from singletons; Printers.init initializes those services before it builds
 * the use case that holds this maker. The USB and Bluetooth branches open the device on the
 * background executor and block the calling thread on the shared static lock until the open
 * callback answers. The serial branch depends on the CPU ABI, and the network branch connects once
 * to check the address before handing back the printer.
 */
package com.syvotro.android.all_printer;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.syvotro.android.bluetooth.BluetoothConfig;
import com.syvotro.android.bluetooth.device.BluetoothDeviceCallback;
import com.syvotro.android.bluetooth.device.BluetoothDeviceWrapper;
import com.syvotro.android.bluetooth.singleton.Bluetooth;
import com.syvotro.android.bluetooth_printer.BluetoothPrinter;
import com.syvotro.android.bluetooth_printer.BluetoothPrinterConfig;
import com.syvotro.android.network_printer.NetworkPrinter;
import com.syvotro.android.network_printer.NetworkPrinterConfig;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.make.PrinterMakeResponse;
import com.syvotro.android.printer.make.PrinterMaker;
import com.syvotro.android.printer_sunmi.SunmiPrinter;
import com.syvotro.android.printer_sunmi.SunmiPrinterConfig;
import com.syvotro.android.printer_sunmi.SunmiPrinterService;
import com.syvotro.android.serial_port_printer.HdxSerialPortDevice;
import com.syvotro.android.serial_port_printer.SerialPortPrinter;
import com.syvotro.android.serial_port_printer.SerialPortPrinterConfig;
import com.syvotro.android.sunmi_k1_printer.SunmiK1Printer;
import com.syvotro.android.sunmi_k1_printer.SunmiK1PrinterConfig;
import com.syvotro.android.sunmi_k1_printer.SunmiK1PrinterService;
import com.syvotro.android.usb.UsbConfig;
import com.syvotro.android.usb.UsbDeviceCallback;
import com.syvotro.android.usb.UsbDeviceWrapper;
import com.syvotro.android.usb.UsbManager;
import com.syvotro.android.usb_printer.UsbPrinter;
import com.syvotro.android.usb_printer.UsbPrinterConfig;
import com.melvenex.canteen.executor.singleton.Executors;

public class AppPrinterMaker implements PrinterMaker {

    /**
     * One lock shared by every instance and by both the USB and Bluetooth branches: the open
     * callbacks notify on it and make waits on it.
     */
    private static final Object signal = new Object();

    /**
     * The context is not stored; make uses no Android context.
     */
    public AppPrinterMaker(Context context) {

    }

    @Override
    public PrinterMakeResponse make(PrinterConfig config) {
        // Created before the branches because the USB failure callback writes its success flag and
        // error message straight into this object from the background thread.
        PrinterMakeResponse response = new PrinterMakeResponse();
        if (config instanceof SunmiPrinterConfig) {
            SunmiPrinter printer = new SunmiPrinter(
                    SunmiPrinterService.getInstance().getService()
            );
            response.success = true;
            response.printer = printer;
        } else if (config instanceof SunmiK1PrinterConfig) {
            SunmiK1Printer printer = new SunmiK1Printer(
                    SunmiK1PrinterService.getInstance().getService()
            );
            response.success = true;
            response.printer = printer;
        } else if (config instanceof UsbPrinterConfig) {
            final UsbPrinterConfig usbPrinterConfig = (UsbPrinterConfig)config;
            // A vendor or product id of zero is treated as "no printer linked", so the method
            // returns this error at once without touching USB.
            if (usbPrinterConfig.getProductId() == 0 || usbPrinterConfig.getVendorId() == 0) {
                response.errorMessage = "请先关联打印机";
                response.success = false;
                return response;
            }
            final UsbConfig usbConfig = new UsbConfig(
                    usbPrinterConfig.getVendorId(),
                    usbPrinterConfig.getProductId()
            );
            // One-element arrays let the anonymous callbacks, which can only capture effectively
            // final locals, hand back the opened device and a done flag to the waiting thread.
            final UsbDeviceWrapper[] devices = new UsbDeviceWrapper[1];
            final int[] invoked = {0};
            // The open runs on the background executor while the current thread goes on to wait
            // below, so make does not return until one of the two callbacks has run.
            Executors.getInstance().background(new Runnable() {
                @Override
                public void run() {
                    UsbManager.getInstance().openDevice(usbConfig, new UsbDeviceCallback() {
                        @Override
                        public void onOpenSucceed(UsbConfig usbConfig, UsbDeviceWrapper device) {
                            // invoked is set before notifying; make checks it under the lock and
                            // keeps waiting until its own callback has run.
                            invoked[0] = 1;
                            devices[0] = device;
                            synchronized (signal) {
                                signal.notifyAll();
                            }
                        }

                        @Override
                        public void onOpenFailed(UsbConfig usbConfig, String message) {
                            invoked[0] = 1;
                            response.success = false;
                            response.errorMessage = message;
                            synchronized (signal) {
                                signal.notifyAll();
                            }
                        }
                    });
                }
            });
            // The wait is a loop because the lock is static: a notify from another make call's
            // callback, or a spurious wakeup, ends wait() without this call's flag being set. Any
            // exception from wait(), including interruption, is swallowed and the loop goes on
            // waiting.
            synchronized (signal) {
                while (invoked[0] == 0) {
                    try {
                        signal.wait();
                    } catch (Exception e) {}
                }
            }
            // The result depends only on whether a device arrived; on failure the error message
            // set in onOpenFailed stays in the response.
            if (devices[0] != null) {
                response.success = true;
                UsbPrinter printer = new UsbPrinter(devices[0]);
                response.printer = printer;
            } else {
                response.success = false;
            }
        } else if (config instanceof SerialPortPrinterConfig) {
            // Build.CPU_ABI gives the device's primary ABI; only an exact "armeabi-v7a" match gets
            // a serial port device, and any other ABI gets an error response.
            String platform = Build.CPU_ABI;
            if (platform.contentEquals("armeabi-v7a")) {
                SerialPortPrinterConfig spConfig = (SerialPortPrinterConfig)config;
                HdxSerialPortDevice device = new HdxSerialPortDevice(spConfig.getSerialPortPath(), spConfig.getBaudRate(), 0);
                response.success = true;
                response.printer = new SerialPortPrinter(device);
            } else {
                response.errorMessage = "不支持非armeabi-v7a类型的设备";
                response.success = false;
            }
        } else if (config instanceof NetworkPrinterConfig) {
            NetworkPrinterConfig spConfig = (NetworkPrinterConfig)config;
            // TextUtils.isEmpty is true for both null and "", so either case fails here before any
            // connection is tried.
            if(TextUtils.isEmpty(spConfig.getIp())){
                response.errorMessage = "请先设置IP";
                response.success = false;
            }else {
                // start is called to test the connection; a null output stream afterwards is taken
                // to mean it could not connect. stop runs in both outcomes, so the printer
                // returned has already had both start and stop called on it.
                NetworkPrinter networkPrinter = new NetworkPrinter(spConfig.getIp(), spConfig.getPort(), spConfig.getTimeout());
                networkPrinter.start();
                if (networkPrinter.getOutputStream() == null) {
                    response.errorMessage = "无法连接网络打印机，请检查IP";
                    response.success = false;
                } else {
                    response.success = true;
                    response.printer = networkPrinter;
                }
                networkPrinter.stop();
            }
        } else if (config instanceof BluetoothPrinterConfig) {
            // Same wait-for-callback pattern as the USB branch, but the Bluetooth failure callback
            // carries no message, so a failed open returns success false with no error message.
            final BluetoothDeviceWrapper[] devices = new BluetoothDeviceWrapper[1];
            BluetoothPrinterConfig bluetoothPrinterConfig = (BluetoothPrinterConfig) config;
            final BluetoothConfig bluetoothConfig = new BluetoothConfig(
                    bluetoothPrinterConfig.getBluetoothName(),
                    bluetoothPrinterConfig.getBluetoothAddress()
            );
            final int[] invoked = {0};
            Executors.getInstance().background(new Runnable() {
                @Override
                public void run() {

                    Bluetooth.getInstance().openDevice(bluetoothConfig, new BluetoothDeviceCallback() {
                        @Override
                        public void onOpenSucceed(BluetoothConfig bluetoothConfig, BluetoothDeviceWrapper bluetoothDeviceWrapper) {
                            invoked[0] = 1;
                            devices[0] = bluetoothDeviceWrapper;
                            synchronized (signal) {
                                signal.notifyAll();
                            }
                        }

                        @Override
                        public void onOpenFailed(BluetoothConfig bluetoothConfig) {
                            invoked[0] = 1;
                            synchronized (signal) {
                                signal.notifyAll();
                            }
                        }
                    });
                }
            });
            // Loops for the same reason as the USB wait: the shared lock can be notified by
            // another call's callback.
            synchronized (signal) {
                while (invoked[0] == 0) {
                    try {
                        signal.wait();
                    } catch (Exception e) {
                    }
                }
            }
            if (devices[0] != null) {
                response.success = true;
                response.printer = new BluetoothPrinter(devices[0]);
            } else {
                response.success = false;
            }
        }
        // A config that matches no branch, including null (instanceof is false for null), returns
        // a response on which this method set no fields.
        return response;
    }
}
