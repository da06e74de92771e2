/*
 * Polls a USB serial scale every 100 ms on a scheduled executor. Each tick does one of three
 * things: it probes for the device by fixed vendor and product IDs, opens the first port after
 * obtaining USB permission, or reads bytes and passes the first line to a FixedReaderUtils on the
 * UI thread. Failures reset the device and port fields, so later ticks start again from probing.
 * The working and waiting flags are shared between the poll thread, stop and the permission
 * receiver.
 */
package com.syvotro.android.scale.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.syvotro.android.scale.ScaleInputPort;
import com.syvotro.android.scale.callback.ScaleCallback;
import com.syvotro.android.scale.reader.FixedReaderUtils;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.singleton.Executors;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class UsbScaleUseCase implements ScaleInputPort {
	private static final String ACTION_USB_PERMISSION_FOR_SCALE = "com.melvenex.canteen/usb_scale_permission";

	private static final int REQUEST_USB_PERMISSION = 100;

	/**
	 * Held weakly; once the context is collected, the permission wait ends and the receiver is no
	 * longer registered or unregistered.
	 */
	private WeakReference<Context> contextRef;

	private BroadcastReceiver broadcastReceiver;

	private ScheduledFuture<?> future;

	/**
	 * Set before asking for permission and cleared by the permission broadcast; the poll thread
	 * spins while it is true.
	 */
	private volatile boolean waiting = false;

	private UsbManager usbManager;

	private UsbSerialDriver scaleDevice;
	private UsbSerialPort serialPort;

	private FixedReaderUtils fixedReaderUtils;

	private volatile boolean working = false;

	private ByteBuffer byteBuffer;

	public void init(final Context context) {
		contextRef = new WeakReference<>(context);
		usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		byteBuffer = ByteBuffer.allocate(4096);

		// A new reader is created on each call, so callbacks added before a repeated init are no
		// longer notified.
		fixedReaderUtils = new FixedReaderUtils();

		// Without a USB service, no polling starts, but the reader still accepts callbacks.
		if (usbManager == null) {
			return;
		}

		working = true;
		future = ExecutorProvider.getInstance().scheduledExecutor().scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				if (scaleDevice == null) {
					List<UsbSerialDriver> all = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager);
					for (UsbSerialDriver usbDevice : all) {
						if (usbDevice.getDevice().getVendorId() == 1659 && usbDevice.getDevice().getProductId() == 8963) {
							scaleDevice = usbDevice;
							break;
						}
					}
				} else {
					// A driver with no ports is dropped so the next tick probes again.
					if (scaleDevice.getPorts() == null || scaleDevice.getPorts().size() == 0) {
						scaleDevice = null;
						serialPort = null;
					} else {
						if (serialPort == null) {
							serialPort = scaleDevice.getPorts().get(0);
							UsbDevice device = serialPort.getDriver().getDevice();
							if (device.getInterfaceCount() > 0) {
								if (!usbManager.hasPermission(device)) {
									waiting = true;
									requestPermission(device);
									// busy-wait until the permission broadcast arrives, polling stops or the
									// context is gone
									while (waiting && working && contextRef.get() != null) {

									}
									// Still waiting means polling stopped or the context went
									// away, not that a broadcast arrived; clearing the port makes
									// a later tick ask again.
									if (waiting) {
										waiting = false;
										serialPort = null;
										return;
									}
								}
								UsbDeviceConnection connection = usbManager.openDevice(device);
								if(connection == null) {
									return;
								}
								try {
									serialPort.open(connection);
									serialPort.setParameters(9600, UsbSerialPort.DATABITS_8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
								} catch (IOException e) {
									// After a failed open, the port is closed and both fields are
									// reset so probing restarts.
									try {
										serialPort.close();
									} catch (IOException e1) {

									}
									scaleDevice = null;
									serialPort = null;
								}
							}
						} else if (working) {
							try {
								// Reads into the buffer's backing array with a 200 ms timeout; the
								// position is 0 because clear runs after each copy, so the get
								// below copies the first len bytes.
								int len = serialPort.read(byteBuffer.array(), 200);
								if (len > 0) {
									byte[] bytes = new byte[len];
									byteBuffer.get(bytes, 0, len);
									onNewData(bytes);
									((Buffer) byteBuffer).clear();
								}
							} catch (Exception e) {
								// Any read error drops both the port and the device so they are
								// found and reopened later.
								try {
									serialPort.close();
								} catch (IOException e1) {

								}
								serialPort = null;
								scaleDevice = null;
								e.printStackTrace();
							}
						}
					}
				}
			}
		}, 0, 100, TimeUnit.MILLISECONDS);
	}

	public void stop() {
		unregisterReceiver();
		working = false;
		if (future != null) {
			future.cancel(true);
			future = null;
		}
		// Reads the field once, so a reset by the poll thread between the check and the close
		// cannot cause a null call.
		UsbSerialPort port = serialPort;
		if (port != null) {
			try {
				port.close();
			} catch (IOException e) {

			}
			serialPort = null;
		}
	}

	private void requestPermission(UsbDevice device) {
		// Removes any earlier receiver so only one listens for the permission result.
		unregisterReceiver();
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction() != null) {
					String action = intent.getAction();
					switch (action) {
						case ACTION_USB_PERMISSION_FOR_SCALE: {
							unregisterReceiver();
							// Any broadcast with this action ends the wait, whether permission was
							// granted or denied.
							waiting = false;
							break;
						}
					}
				}
			}
		};
		if (contextRef.get() != null) {
			Context context = contextRef.get();
			context.registerReceiver(broadcastReceiver, new IntentFilter(ACTION_USB_PERMISSION_FOR_SCALE));

			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_USB_PERMISSION, new Intent(ACTION_USB_PERMISSION_FOR_SCALE), PendingIntent.FLAG_ONE_SHOT);
			usbManager.requestPermission(device, pendingIntent);
		}
	}

	private void unregisterReceiver() {
		if (broadcastReceiver != null && contextRef.get() != null) {
			Context context = contextRef.get();
			context.unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
	}

	private void onNewData(byte[] bytes) {
		String numberStr = new String(bytes);
		// Only the text before the first line-break pair is used; for example, bytes reading
		// "12.5\n\r13.0\n\r" give "12.5g".
		final String[] split = numberStr.trim().split("\n\r");
		numberStr = split[0] + "g";

		final String finalNumberStr = numberStr;
		Executors.getInstance().ui(new Runnable() {
			@Override
			public void run() {
				fixedReaderUtils.onRead(finalNumberStr);
			}
		});
	}

	@Override
	public void addOutputPort(ScaleCallback callBack) {
		// Delegates to the reader created in init, so init must run first.
		fixedReaderUtils.addCallback(callBack);
	}

	@Override
	public void removeOutputPort(ScaleCallback scaleCallback) {
		fixedReaderUtils.removeCallback(scaleCallback);
	}
}
