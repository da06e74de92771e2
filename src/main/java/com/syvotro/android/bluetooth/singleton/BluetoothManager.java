/*
 * Drives a connect-to-device flow on top of the Bluetooth singleton and a BluetoothUi, then relays
 * data read from the connected device. start either reopens the device whose config was saved
 * earlier or, with no saved config, registers itself as a service output port and asks for
 * discovery and incoming connections. A device opened through connectDevice, or accepted through
 * onBluetoothConnected, becomes the current device and starts a polling task whose reads are
 * fanned out to the registered BluetoothOutputPorts. init must run before start, because start
 * reads the saved config.
 */
package com.syvotro.android.bluetooth.singleton;

import android.content.Context;

import com.syvotro.android.bluetooth.BluetoothConfig;
import com.syvotro.android.bluetooth.device.BluetoothDeviceCallback;
import com.syvotro.android.bluetooth.device.BluetoothDeviceWrapper;
import com.syvotro.android.bluetooth.service.BluetoothServiceOutputPort;
import com.syvotro.android.bluetooth.singleton.ui.BluetoothUi;
import com.syvotro.android.bluetooth.singleton.ui.DefaultBluetoothUi;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class BluetoothManager extends BluetoothServiceOutputPort {

    private static BluetoothManager ourInstance;

    /**
     * Receivers of incoming bytes; distinct from the service output ports this class is itself
     * registered as.
     */
    private final List<BluetoothOutputPort> outputPorts = new ArrayList<>();

    public static BluetoothManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new BluetoothManager();
        }
        return ourInstance;
    }

    private BluetoothManager() {
    }

    /**
     * The current polling task; startReadTask cancels it before scheduling another, so at most one
     * stays scheduled.
     */
    private Future<?> readTask;

    /**
     * Set by a successful open or an accepted connection; send and the read task do nothing while
     * it is null.
     */
    private BluetoothDeviceWrapper device;

    private BluetoothCallback callback;

    private BluetoothUi ui;

    public void init(Context context) {
        Bluetooth.getInstance().init(context);
        ConnectedBluetoothDeviceSharedPreferenceStorage.getInstance().init(context);
    }

    public void start() {
        start(null, new DefaultBluetoothUi());
    }

    public void start(BluetoothCallback callback) {
        start(callback, new DefaultBluetoothUi());
    }

    public void start(BluetoothCallback callback, BluetoothUi ui) {
        this.callback = callback;
        this.ui = ui;

        BluetoothConfig config = ConnectedBluetoothDeviceSharedPreferenceStorage.getInstance().getConfig();
        // An empty stored address counts as no device, so the discovery path is taken instead.
        if (config != null && config.getAddress().length() > 0) {
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    ui.showUi();
                    ui.hideSearching();
                    ui.hideWaitingConnection();
                    ui.showConnectingDevice(config);

                    // Reopens the saved device directly; on success the config is not saved again
                    // since it came from storage.
                    Bluetooth.getInstance().openDevice(config, new BluetoothDeviceCallback() {
                        @Override
                        public void onOpenSucceed(BluetoothConfig config, BluetoothDeviceWrapper device) {
                            BluetoothManager.this.device = device;
                            startReadTask();

                            ui.showConnected(device);
                            if (BluetoothManager.this.callback != null) {
                                BluetoothManager.this.callback.onConnected(device);
                            }
                        }

                        @Override
                        public void onOpenFailed(BluetoothConfig config) {
                            ui.showConnectFailed(config);
                            if (BluetoothManager.this.callback != null) {
                                BluetoothManager.this.callback.onConnectFailed();
                            }
                        }
                    });
                }
            });
        } else {
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    ui.showUi();
                    ui.hideSearching();
                    ui.hideWaitingConnection();
                    // Registering here lets the service report found devices and accepted
                    // connections back through onDevicesChanged and onBluetoothConnected.
                    Bluetooth.getInstance().addOutputPort(BluetoothManager.this);

                    // The discovery and listen requests go in a second ui task that is created
                    // only after this one has shown the panels and registered the output port.
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            ui.showSearching();
                            Bluetooth.getInstance().requestStartDiscovery();
                            Bluetooth.getInstance().requestListenConnection();
                            ui.showWaitingConnection();
                        }
                    });
                }
            });
        }
    }

    private void startReadTask() {
        // cancel(true) also interrupts the thread if a read is already running in the old task.
        if (readTask != null) {
            readTask.cancel(true);
        }

        readTask = Executors.getInstance().repeatWithDelay(new Runnable() {
            @Override
            public void run() {
                if (device != null) {
                    final byte[] byteArray = device.read();
                    // A null or empty read means nothing arrived this tick, so no ui task is
                    // queued.
                    if (byteArray != null && byteArray.length > 0) {
                        Executors.getInstance().ui(new Runnable() {
                            @Override
                            public void run() {
                                // Listeners are called through the ui executor, not on the polling
                                // thread.
                                for (BluetoothOutputPort outputPort : outputPorts) {
                                    outputPort.onMessage(device, byteArray);
                                }
                            }
                        });
                    }
                }
            }
        }, 100, 100);
    }

    public void send(String content) {
        if (content != null && content.length() > 0) {
            // Converts with the platform default charset; a null or empty string sends nothing.
            send(content.getBytes());
        }
    }

    public void send(final byte[] content) {
        // The write runs on the network executor and the device is checked only when it runs, so
        // bytes sent before a connection exists are dropped.
        Executors.getInstance().network(new Runnable() {
            @Override
            public void run() {
                if (device != null && content != null && content.length > 0) {
                    device.write(content);
                }
            }
        });
    }

    public void addOutputPort(BluetoothOutputPort outputPort) {
        synchronized (outputPorts) {
            // Null and an already present port are ignored, so each receiver gets each message
            // once.
            if (outputPort != null && !outputPorts.contains(outputPort)) {
                outputPorts.add(outputPort);
            }
        }
    }

    public void startDiscovery() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                ui.showSearching();
                ui.showWaitingConnection();

                Bluetooth.getInstance().requestStartDiscovery();
                Bluetooth.getInstance().requestListenConnection();
            }
        });
    }

    /**
     * Works without start having been called: the ui steps are skipped while ui is null.
     */
    public void connectDevice(final BluetoothDeviceWrapper device) {
        if (ui != null) {
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    ui.hideSearching();
                    ui.hideWaitingConnection();
                    ui.showConnectingDevice(device.getConfig());
                }
            });
        }

        Bluetooth.getInstance().openDevice(device, new BluetoothDeviceCallback() {
            @Override
            public void onOpenSucceed(BluetoothConfig config, BluetoothDeviceWrapper device) {
                BluetoothManager.this.device = device;
                // Saving the config here is what lets a later start reopen this device without
                // discovery.
                ConnectedBluetoothDeviceSharedPreferenceStorage.getInstance().saveConfig(device.getConfig());
                startReadTask();

                if (ui != null) {
                    ui.showConnected(device);
                }

                if (BluetoothManager.this.callback != null) {
                    BluetoothManager.this.callback.onConnected(device);
                }
            }

            @Override
            public void onOpenFailed(BluetoothConfig config) {
                if (ui != null) {
                    ui.showConnectFailed(config);
                }

                if (BluetoothManager.this.callback != null) {
                    BluetoothManager.this.callback.onConnectFailed();
                }
            }
        });
    }

    public void stopDiscovery() {
        if (ui != null) {
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    ui.hideSearching();
                    ui.hideWaitingConnection();
                }
            });
        }

        Bluetooth.getInstance().requestStopDiscovery();
    }

    @Override
    public void onDevicesChanged(List<BluetoothDeviceWrapper> devices) {
        if (ui != null) {
            ui.showDevices(devices);
        }
    }

    @Override
    public void onBluetoothConnected(BluetoothDeviceWrapper device) {
        this.device = device;
        startReadTask();

        if (ui != null) {
            ui.showConnected(device);
        }
    }

    /**
     * Stops discovery and removes the ui; the current device and its read task are left as they
     * are.
     */
    public void stop() {
        Bluetooth.getInstance().requestStopDiscovery();
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (ui != null) {
                    ui.removeUi();
                }
            }
        });
    }
}
