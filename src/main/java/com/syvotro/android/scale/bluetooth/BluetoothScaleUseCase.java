/*
 * Finds a Bluetooth scale among the discovered devices, opens it, and polls it for text lines.
 * Each line is handed on the UI thread to a FixedReaderUtils, which notifies the registered
 * ScaleCallbacks. init registers this object with the Bluetooth singleton and starts discovery.
 * onDevicesChanged then picks the device, and once the device is open, readBluetooth starts the
 * polling.
 */
package com.syvotro.android.scale.bluetooth;

import android.content.Context;

import com.syvotro.android.bluetooth.BluetoothConfig;
import com.syvotro.android.bluetooth.device.BluetoothDeviceCallback;
import com.syvotro.android.bluetooth.device.BluetoothDeviceWrapper;
import com.syvotro.android.bluetooth.service.BluetoothServiceOutputPort;
import com.syvotro.android.bluetooth.singleton.Bluetooth;
import com.syvotro.android.scale.ScaleInputPort;
import com.syvotro.android.scale.callback.ScaleCallback;
import com.syvotro.android.scale.reader.FixedReaderUtils;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BluetoothScaleUseCase extends BluetoothServiceOutputPort implements ScaleInputPort {

	private FixedReaderUtils fixedReaderUtils;

	private BluetoothDeviceWrapper deviceWrapper;

	private ScheduledFuture<?> future;

	@Override
	public void onDevicesChanged(List<BluetoothDeviceWrapper> devices) {
		// Takes the first device whose name contains the marker text; deviceWrapper is not cleared
		// beforehand, so a device found on an earlier call is opened again when none in this list
		// matches.
		for (BluetoothDeviceWrapper device : devices) {
			if(device.getName() != null && device.getName().contains("AUTODA")) {
				deviceWrapper = device;
				break;
			}
		}
		if(deviceWrapper != null) {
			Bluetooth.getInstance().openDevice(deviceWrapper, new BluetoothDeviceCallback() {
				@Override
				public void onOpenSucceed(BluetoothConfig config, BluetoothDeviceWrapper device) {
					// Keeps the wrapper returned by the open call, because readBluetooth reads
					// from this field.
					deviceWrapper = device;
					readBluetooth();
				}

				@Override
				public void onOpenFailed(BluetoothConfig config) {

				}
			});
		} else {
			Logs.get().w("没找到蓝牙电子秤");
		}

	}

	public void init(Context context) {
		if(fixedReaderUtils == null) {
			fixedReaderUtils = new FixedReaderUtils();
		}
		Bluetooth.getInstance().addOutputPort(this);
		Bluetooth.getInstance().requestStartDiscovery();
	}

	public void stop() {
		if(future != null) {
			future.cancel(true);
			future = null;
		}
	}

	private void readBluetooth() {
		// Cancels any earlier poll first so only one task reads the device at a time.
		stop();
		// With a fixed delay, each read starts 100 ms after the previous one ends, so a slow
		// readLine never overlaps the next.
		future = ExecutorProvider.getInstance().scheduledExecutor().scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				String line = deviceWrapper.readLine();

				// The line is passed to the UI thread, so the reader's counters and callback list
				// are only touched there.
				ExecutorProvider.getInstance().uiExecutor().execute(new Runnable() {
					@Override
					public void run() {
						if(fixedReaderUtils != null) {
							fixedReaderUtils.onRead(line);
						}
					}
				});
			}
		}, 0, 100, TimeUnit.MILLISECONDS);
	}

	@Override
	public void addOutputPort(final ScaleCallback callBack) {
		// Relies on init having created the reader.
		fixedReaderUtils.addCallback(callBack);
	}

	@Override
	public void removeOutputPort(final ScaleCallback readCallback) {
		fixedReaderUtils.removeCallback(readCallback);
	}
}
