/*
 * Stand-in for the Sunmi K1 external printer service's AIDL interface (the Sunmi SDK and device
 * are not here): the members SunmiK1Printer calls. Stub is a local service that keeps what it is
 * sent: raw bytes in order and one line per other call.
 */
package com.sunmi.extprinterservice;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public interface ExtPrinterService {

    int sendRawData(byte[] data) throws RemoteException;

    int cutPaper(int mode, int distance) throws RemoteException;

    int lineWrap(int lines) throws RemoteException;

    int printBitmap(Bitmap bitmap, int mode) throws RemoteException;

    int setAlignMode(int align) throws RemoteException;

    int printBarCode(String data, int symbology, int height, int width, int textPosition) throws RemoteException;

    int printQrCode(String data, int moduleSize, int errorLevel) throws RemoteException;

    class Stub extends Binder implements ExtPrinterService {

        public final ByteArrayOutputStream raw = new ByteArrayOutputStream();
        public final List<String> calls = new ArrayList<>();

        /**
         * A binder that does not implement this interface gives null in this stub, unlike a
         * generated AIDL Stub, whose asInterface wraps such a binder from another process in a
         * proxy that forwards each call.
         */
        public static ExtPrinterService asInterface(IBinder binder) {
            return binder instanceof ExtPrinterService ? (ExtPrinterService) binder : null;
        }

        @Override
        public synchronized int sendRawData(byte[] data) {
            raw.write(data, 0, data.length);
            return 0;
        }

        @Override
        public synchronized int cutPaper(int mode, int distance) {
            calls.add("cutPaper " + mode);
            return 0;
        }

        @Override
        public synchronized int lineWrap(int lines) {
            calls.add("lineWrap " + lines);
            return 0;
        }

        @Override
        public synchronized int printBitmap(Bitmap bitmap, int mode) {
            calls.add("printBitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
            return 0;
        }

        @Override
        public synchronized int setAlignMode(int align) {
            calls.add("setAlignMode " + align);
            return 0;
        }

        @Override
        public synchronized int printBarCode(String data, int symbology, int height, int width, int textPosition) {
            calls.add("printBarCode " + data);
            return 0;
        }

        @Override
        public synchronized int printQrCode(String data, int moduleSize, int errorLevel) {
            calls.add("printQrCode " + data);
            return 0;
        }
    }
}
