/*
 * Wraps a UsbDevice for bulk transfers. The constructor picks an interface with an OUT endpoint,
 * openConnection opens the device through the UsbManager singleton, and open claims that
 * interface. write and read then move data, and close releases the interface. openConnection must
 * come first, since open, read and close do nothing without a connection and write uses it
 * directly.
 */
package com.syvotro.android.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import androidx.annotation.NonNull;

public class UsbDeviceWrapper {

    private UsbDevice device;

    private UsbInterface usbInterface;
    private UsbEndpoint outputEndpoint;
    private UsbEndpoint inputEndpoint;
    private UsbDeviceConnection usbDeviceConnection = null;
    /**
     * Timeout in milliseconds for every bulkTransfer call.
     */
    private static final int TRANSFER_TIMEOUT = 200;

    public UsbDeviceWrapper(UsbDevice device) {
        this.device = device;
        UsbEndpoint usbEndpointWrite = null;
        UsbEndpoint usbEndpointRead = null;
        UsbInterface usbInterface = null;
        // Stops at the first interface that has an OUT endpoint. If several OUT endpoints exist
        // there, the last one wins. usbEndpointRead is reset per interface, so it holds the
        // last IN endpoint of that same interface.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            usbInterface = device.getInterface(i);
            usbEndpointRead = null;

            int usbEndpointCount = usbInterface.getEndpointCount();

            for (int j = 0; j < usbEndpointCount; j++) {
                UsbEndpoint usbEndpoint = usbInterface.getEndpoint(j);
                boolean isWriteEndpoint = usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT;
                // Endpoints whose direction equals 0x80 are kept as inputEndpoint, which read
                // uses.
                boolean isReadEndpoint = usbEndpoint.getDirection() == 0x80;
                if (isWriteEndpoint) {
                    usbEndpointWrite = usbEndpoint;
                }
                if (isReadEndpoint) {
                    usbEndpointRead = usbEndpoint;
                }
            }
            if (usbEndpointWrite != null) {
                break;
            }
        }

        // If no interface has an OUT endpoint, all three fields stay null and canWriteData reports
        // false.
        if (usbEndpointWrite != null) {
            this.usbInterface = usbInterface;
            this.outputEndpoint = usbEndpointWrite;
            this.inputEndpoint = usbEndpointRead;
        }
    }

    public UsbDevice getDevice() {
        return this.device;
    }

    public void open() {
        if (usbDeviceConnection != null) {
            // Passing true forces the claim, disconnecting any kernel driver bound to the
            // interface.
            this.usbDeviceConnection.claimInterface(this.usbInterface, true);
        }
    }

    public void close() {
        if (this.usbDeviceConnection != null) {
            this.usbDeviceConnection.releaseInterface(this.usbInterface);
            this.usbDeviceConnection.close();
        }
    }

    public void write(byte[] data) {
        // The transfer's return value is ignored, so the caller is not told how many bytes were
        // sent or whether the transfer timed out.
        this.usbDeviceConnection.bulkTransfer(outputEndpoint, data, data.length, TRANSFER_TIMEOUT);
    }

    public byte[] read(int wantSize) {
        if (this.usbDeviceConnection != null && this.inputEndpoint != null) {
            // The array is always wantSize long, and bytes the transfer did not fill stay zero;
            // without a connection or input endpoint an empty array is returned.
            byte[] data = new byte[wantSize];
            this.usbDeviceConnection.bulkTransfer(inputEndpoint, data, data.length, TRANSFER_TIMEOUT);
            return data;
        }
        return new byte[0];
    }

    public boolean canWriteData() {
        return outputEndpoint != null;
    }

    public void openConnection() {
        this.usbDeviceConnection = UsbManager.getInstance().getUsbManager().openDevice(device);
    }

    @NonNull
    @Override
    public String toString() {
        return this.device.toString();
    }
}
