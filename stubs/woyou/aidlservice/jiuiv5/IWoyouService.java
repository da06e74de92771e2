/*
 * Stand-in for the Sunmi built-in printer service's AIDL interface (the Sunmi SDK and device are
 * not here): the members SunmiPrinter calls. Stub is a local service that keeps what it is sent:
 * raw bytes in order and one line per other call; it reports printer mode 1 (receipt) unless set.
 */
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public interface IWoyouService {

    void sendRAWData(byte[] data, ICallback callback) throws RemoteException;

    void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException;

    void setAlignment(int alignment, ICallback callback) throws RemoteException;

    void printBarCode(String data, int symbology, int height, int width, int textPosition, ICallback callback) throws RemoteException;

    void printQRCode(String data, int moduleSize, int errorLevel, ICallback callback) throws RemoteException;

    void labelLocate() throws RemoteException;

    void setPrinterStyle(int key, int value) throws RemoteException;

    void labelOutput() throws RemoteException;

    int getPrinterMode() throws RemoteException;

    class Stub extends Binder implements IWoyouService {

        public final ByteArrayOutputStream raw = new ByteArrayOutputStream();
        public final List<String> calls = new ArrayList<>();
        public int printerMode = 1;

        /**
         * Any binder that is not this local object gives null here, whereas a generated AIDL Stub
         * wraps a binder from another process in a proxy, so the printer service bound from
         * another process is never reached through this stub.
         */
        public static IWoyouService asInterface(IBinder binder) {
            return binder instanceof IWoyouService ? (IWoyouService) binder : null;
        }

        @Override
        public synchronized void sendRAWData(byte[] data, ICallback callback) {
            raw.write(data, 0, data.length);
        }

        @Override
        public synchronized void printBitmap(Bitmap bitmap, ICallback callback) {
            calls.add("printBitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }

        @Override
        public synchronized void setAlignment(int alignment, ICallback callback) {
            calls.add("setAlignment " + alignment);
        }

        @Override
        public synchronized void printBarCode(String data, int symbology, int height, int width, int textPosition, ICallback callback) {
            calls.add("printBarCode " + data);
        }

        @Override
        public synchronized void printQRCode(String data, int moduleSize, int errorLevel, ICallback callback) {
            calls.add("printQRCode " + data);
        }

        @Override
        public synchronized void labelLocate() {
            calls.add("labelLocate");
        }

        @Override
        public synchronized void setPrinterStyle(int key, int value) {
            calls.add("setPrinterStyle " + key + " " + value);
        }

        @Override
        public synchronized void labelOutput() {
            calls.add("labelOutput");
        }

        @Override
        public int getPrinterMode() {
            return printerMode;
        }
    }
}
