/*
 * Lazily creates a single ScaleTools. Its init builds and initialises a Bluetooth and a USB scale
 * use case. getScale then maps a ScaleType to the matching ScaleInputPort, through which callers
 * register reading callbacks.
 */
package com.syvotro.android.scale;

import android.content.Context;

import com.syvotro.android.scale.bluetooth.BluetoothScaleUseCase;
import com.syvotro.android.scale.callback.ScaleCallback;
import com.syvotro.android.scale.usb.UsbScaleUseCase;

public class ScaleTools {
	private BluetoothScaleUseCase bluetoothScaleUseCase;
	private UsbScaleUseCase usbScaleUseCase;

	private static ScaleTools instance = null;

	private ScaleTools() {
	}

	/**
	 * Each use case is created only once, but both init calls run again on every call; until init
	 * has run, getScale returns null for USB and Bluetooth.
	 */
	public void init(Context context) {
		if(bluetoothScaleUseCase == null) {
			bluetoothScaleUseCase = new BluetoothScaleUseCase();
		}
		if(usbScaleUseCase == null) {
			usbScaleUseCase = new UsbScaleUseCase();
		}
		bluetoothScaleUseCase.init(context);
		usbScaleUseCase.init(context);
	}

	public static ScaleTools getInstance() {
		if(instance == null) {
			instance = new ScaleTools();
		}
		return instance;
	}

	public ScaleInputPort getScale(ScaleType scaleType) {
		switch (scaleType) {
			case USB:
				return usbScaleUseCase;
			case BLUETOOTH:
				return bluetoothScaleUseCase;
			// Any other type gets a new StubScale whose add and remove calls do nothing.
			default:
				return new StubScale();
		}
	}

	private static class StubScale implements ScaleInputPort {
		@Override
		public void addOutputPort(ScaleCallback callBack) {

		}

		@Override
		public void removeOutputPort(ScaleCallback callBack) {

		}
	}
}
