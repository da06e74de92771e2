/*
 * Wraps one remote Bluetooth device as the action side of a state machine. requestOpen and
 * requestClose feed events in, the installed transitions choose which do-method runs, and each
 * do-method reports its outcome as a further event such as found, bond state, or open succeeded or
 * failed. Bonding results arrive later through a broadcast receiver that only reacts to this
 * device's address, and a delayed task posts a not-found event unless the find timeout is stopped.
 * Once a socket is connected, its streams serve write and read.
 */
package com.syvotro.android.bluetooth.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.syvotro.android.bluetooth.BluetoothConfig;
import com.syvotro.android.bluetooth.BluetoothConstant;
import com.syvotro.android.bluetooth.device.state_machine.BluetoothAction;
import com.syvotro.android.bluetooth.device.state_machine.BluetoothEvent;
import com.syvotro.android.bluetooth.device.state_machine.BluetoothState;
import com.syvotro.android.bluetooth.device.state_machine.BluetoothStateMachine;
import com.syvotro.android.bluetooth.device.state_machine.DefaultTransitions;
import com.syvotro.android.bluetooth.service.BluetoothService;
import com.syvotro.android.bluetooth.util.BroadcastReceiverUtil;
import com.syvotro.android.bluetooth.util.TimeoutExecutor;
import com.syvotro.android.bluetooth.util.TimeoutTask;
import com.melvenex.canteen.console_log.ConsoleLogger;
import com.melvenex.canteen.log.singleton.Logs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class BluetoothDeviceWrapper implements BluetoothAction {

    /**
     * 1000 ms × 60 = 60 seconds before the timeout task reports the device as not found.
     */
    private static final long FIND_DEVICE_TIMEOUT = 1000 * 60;

    /**
     * Null while the wrapper is built from a config alone; getName and getAddress then fall back
     * to the config.
     */
    private BluetoothDevice device;
    private BluetoothConfig config;

    private BluetoothService bluetoothService;
    /**
     * Set by doOpen or by the socket constructor; while the streams are null, write does nothing
     * and read returns an empty array.
     */
    private BluetoothSocket socket;
    private InputStream inputStream;
    private OutputStream outputStream;

    private BluetoothStateMachine stateMachine;
    private BluetoothDeviceCallback callback;
    private BroadcastReceiverUtil boundReceiverUtil;

    /**
     * Config-only form: device stays null until doFindDevice resolves it through the service.
     */
    public BluetoothDeviceWrapper(Context context, BluetoothService bluetoothService, BluetoothConfig config) {
        init(context, bluetoothService);
        this.config = config;
    }

    public BluetoothDeviceWrapper(Context context, BluetoothService bluetoothService, BluetoothDevice device) {
        init(context, bluetoothService);
        this.device = device;
        this.config = new BluetoothConfig(device.getName(), device.getAddress());
    }

    /**
     * Takes a socket supplied by the caller; if getting either stream fails, the error is only
     * printed and that stream stays null, while the machine still starts OFFLINE.
     */
    public BluetoothDeviceWrapper(Context context, BluetoothService bluetoothService, BluetoothDevice device, BluetoothSocket socket) {
        init(context, bluetoothService);
        this.device = device;
        this.config = new BluetoothConfig(device.getName(), device.getAddress());
        this.socket = socket;
        try {
            this.inputStream = socket.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            this.outputStream = socket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs first in every constructor; the bond receiver is created here but only registered in
     * doBond.
     */
    private void init(Context context, BluetoothService bluetoothService) {
        this.bluetoothService = bluetoothService;
        boundReceiverUtil = createBondReceiver(context);
        stateMachine = new BluetoothStateMachine(BluetoothState.OFFLINE, this);
        stateMachine.setLogger(new ConsoleLogger());
        stateMachine.setTransitions(DefaultTransitions.create());
    }

    /**
     * The callback is stored before the event so the notify methods reached through this request
     * see it; a later call replaces it.
     */
    public void requestOpen(BluetoothDeviceCallback callback) {
        this.callback = callback;
        stateMachine.handleEvent(BluetoothEvent.ON_REQUEST_OPEN);
    }

    public void requestClose() {
        stateMachine.handleEvent(BluetoothEvent.ON_REQUEST_CLOSE);
    }

    @Override
    public void doFindDevice() {
        // With a service, the device is looked up again from the config each time and any device
        // passed to a constructor is overwritten; without one, the existing device decides the
        // event.
        if (bluetoothService != null) {
            device = bluetoothService.getRemoteDevice(config);
            if (device != null) {
                stateMachine.handleEvent(BluetoothEvent.ON_DEVICE_FOUND);
            } else {
                stateMachine.handleEvent(BluetoothEvent.ON_DEVICE_NOT_FOUND);
            }
        } else {
            if (device != null) {
                stateMachine.handleEvent(BluetoothEvent.ON_DEVICE_FOUND);
            } else {
                stateMachine.handleEvent(BluetoothEvent.ON_DEVICE_NOT_FOUND);
            }
        }

    }

    @Override
    public void doStopFindDevice() {

    }

    @Override
    public void doStartFindTimeout() {
        FindDeviceTimeoutTask task = new FindDeviceTimeoutTask(stateMachine);
        TimeoutExecutor.getInstance().delay(task, FIND_DEVICE_TIMEOUT);
    }

    @Override
    public void doStopFindTimeout() {
        TimeoutExecutor.getInstance().cancel();
    }

    private BluetoothDeviceWrapper findDevice(List<BluetoothDeviceWrapper> devices, String targetAddress) {
        if (devices != null) {
            for (BluetoothDeviceWrapper deviceWrapper : devices) {
                if (deviceWrapper.getAddress() != null && deviceWrapper.getAddress().contentEquals(targetAddress)) {
                    return deviceWrapper;
                }
            }
        }
        return null;
    }

    @Override
    public void doCheckBoundState() {
        // Needs a non-null device. Android codes not in BondState map to UNKNOWN, which is treated
        // like not bonded; an existing bond yields ON_BOUND, unlike ON_BOUND_SUCCEED from the
        // receiver.
        switch (BondState.valueOf(device.getBondState())) {
            case NO_BOUND:
                stateMachine.handleEvent(BluetoothEvent.ON_NO_BOUND);
                break;
            case BONDING:
                stateMachine.handleEvent(BluetoothEvent.ON_BOUNDING);
                break;
            case BONDED:
                stateMachine.handleEvent(BluetoothEvent.ON_BOUND);
                break;
            case UNKNOWN:
                stateMachine.handleEvent(BluetoothEvent.ON_NO_BOUND);
                break;
        }
    }

    @Override
    public void doBond() {
        // createBond is public only from API 19, so older versions fail at once. The receiver is
        // registered before the call so no state broadcast is missed, and a false return fails
        // straight away; otherwise the result comes through the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boundReceiverUtil.register();
            if (!device.createBond()) {
                stateMachine.handleEvent(BluetoothEvent.ON_BOUND_FAILED);
            }
        } else {
            stateMachine.handleEvent(BluetoothEvent.ON_BOUND_FAILED);
        }
    }

    @Override
    public void doOpen() {
        try {
            // An IOException from any step is logged, and the outcome is judged below by
            // isConnected, so a socket that was created but never connected still counts as
            // failed.
            socket = device.createRfcommSocketToServiceRecord(BluetoothConstant.BT_UUID);
            socket.connect();
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            Logs.get().e(e);
        }

        if (socket != null && socket.isConnected()) {
            stateMachine.handleEvent(BluetoothEvent.ON_OPEN_SUCCEED);
        } else {
            stateMachine.handleEvent(BluetoothEvent.ON_OPEN_FAILED);
        }

    }

    @Override
    public void doClose() {
        // Errors from close are ignored; socket is reset only when close did not throw, and
        // ON_CLOSE_SUCCEED is sent in every case.
        try {
            if (socket != null) {
                socket.close();
            }
            socket = null;
        } catch(Exception e) {

        }
        stateMachine.handleEvent(BluetoothEvent.ON_CLOSE_SUCCEED);
    }

    @Override
    public void doNotifyCallbackSucceed() {
        if (callback != null) {
            callback.onOpenSucceed(config, this);
        }
    }

    @Override
    public void doNotifyCallbackFailed() {
        if (callback != null) {
            callback.onOpenFailed(config);
        }
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public BluetoothConfig getConfig() {
        return config;
    }

    /**
     * Prefers the live device's address, then the config's, else null.
     */
    public String getAddress() {
        if (device != null) {
            return device.getAddress();
        }

        if (config != null) {
            return config.getAddress();
        }

        return null;
    }

    public String getName() {
        if (device != null) {
            return device.getName();
        }

        if (config != null) {
            return config.getName();
        }

        return null;
    }

    public void write(String content) {
        // Null or empty strings send nothing; others are encoded as UTF-8.
        if (content != null && content.length() > 0) {
            byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
            write(bytes);
        }
    }

    /**
     * content must be non-null. The bytes are written and flushed at once; an IOException is
     * printed and swallowed, and with no stream nothing happens.
     */
    public void write(byte[] content) {
        try {
            if (outputStream != null) {
                outputStream.write(content, 0, content.length);
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drains only the bytes already available, in 4096-byte chunks, and never waits for more. For
     * example, 5000 available bytes come in as 4096 and then 904, and an empty array means nothing
     * was waiting.
     */
    public byte[] read() {
        if (inputStream != null) {
            byte[] buffer = new byte[4096];
            int readLength;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            try {
                while (inputStream.available() > 0 && (readLength = inputStream.read(buffer, 0, buffer.length)) > 0) {
                    byteArrayOutputStream.write(buffer, 0, readLength);
                }
            } catch (IOException e) {

            }
            byte[] result = byteArrayOutputStream.toByteArray();

            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {

            }

            return result;
        }

        return new byte[0];
    }

    public String readLine() {
        byte[] bytes = read();
        // Decodes whatever read() drained with the platform default charset, without splitting on
        // line ends.
        return new String(bytes);
    }

    private BroadcastReceiverUtil createBondReceiver(Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Bonded becomes ON_BOUND_SUCCEED, bonding becomes ON_BOUNDING, and not bonded or
                // any unmapped code becomes ON_BOUND_FAILED; broadcasts for other devices are
                // ignored.
                if (intent != null) {
                    String action = intent.getAction();
                    if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (isSameBluetoothDevice(device, BluetoothDeviceWrapper.this.device)) {
                            BondState state = BondState.valueOf(device.getBondState());
                            Logs.get().v("BluetoothDevice State Change:" + state);
                            switch (state) {
                                case NO_BOUND:
                                    stateMachine.handleEvent(BluetoothEvent.ON_BOUND_FAILED);
                                    break;
                                case BONDING:
                                    stateMachine.handleEvent(BluetoothEvent.ON_BOUNDING);
                                    break;
                                case BONDED:
                                    stateMachine.handleEvent(BluetoothEvent.ON_BOUND_SUCCEED);
                                    break;
                                case UNKNOWN:
                                    stateMachine.handleEvent(BluetoothEvent.ON_BOUND_FAILED);
                                    break;
                            }
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        return new BroadcastReceiverUtil(context, receiver, filter);
    }

    private boolean isSameBluetoothDevice(BluetoothDevice deviceOne, BluetoothDevice deviceTwo) {
        // Compares by address string; a null device or null address on either side gives false.
        return (deviceOne != null && deviceTwo != null && deviceOne.getAddress() != null && deviceTwo.getAddress() != null && deviceOne.getAddress().contentEquals(deviceTwo.getAddress()));
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public String toString() {
        // Online only means a device reference exists; Opened shows the socket's isConnected, or
        // false without a socket.
        return "" +
                "Name:" + getName() +
                ",Address:" + getAddress() +
                ",Online:" + (device != null) +
                ",Bound:" + (device != null ? BondState.valueOf(device.getBondState()) : BondState.UNKNOWN) +
                ",Opened:" + (socket!= null ? socket.isConnected() : "false");
    }

    /**
     * UNKNOWN while no device has been found yet.
     */
    public BondState getBondState() {
        if (device != null) {
            return BondState.valueOf(device.getBondState());
        }

        return BondState.UNKNOWN;
    }

    /**
     * Holds the same state machine the wrapper passes in and posts to it once the delay ends.
     */
    public class FindDeviceTimeoutTask extends TimeoutTask {

        private BluetoothStateMachine stateMachine;

        public FindDeviceTimeoutTask(BluetoothStateMachine stateMachine) {
            this.stateMachine = stateMachine;
        }

        @Override
        public void run() {
            // A task already marked canceled posts nothing, so a found device is not followed by a
            // stale not-found event.
            if (!isCanceled()) {
                stateMachine.handleEvent(BluetoothEvent.ON_DEVICE_NOT_FOUND);
            }
        }
    }
}
