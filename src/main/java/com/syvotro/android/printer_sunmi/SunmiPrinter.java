/*
 * Sends print work to a remote printer service: raw bytes go through sendRAWData, while QR codes,
 * barcodes, bitmaps and label begin and end markers call matching service methods. Every other
 * command falls through to the base class. With a null service, the print calls send nothing. Each
 * RemoteException is printed and swallowed, so callers get no failure signal.
 */
package com.syvotro.android.printer_sunmi;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.syvotro.android.printer.BasePrinter;
import com.syvotro.android.printer.command.Barcode;
import com.syvotro.android.printer.command.BeginLabelCommand;
import com.syvotro.android.printer.command.BitmapCommand;
import com.syvotro.android.printer.command.Command;
import com.syvotro.android.printer.command.EndLabelCommand;
import com.syvotro.android.printer.command.QrCode;
import com.syvotro.android.printer.entity.PrinterConfig;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class SunmiPrinter extends BasePrinter {
    private IWoyouService woyouService;
    public SunmiPrinter(IWoyouService woyouService) {
        this.woyouService = woyouService;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void print(byte[] content) {
        if (woyouService != null) {
            try {
                woyouService.sendRAWData(content, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void print(Command command, PrinterConfig printerConfig) {
        // Without a service nothing is sent, as print(byte[]) does for raw bytes.
        if (woyouService == null) {
            return;
        }
        // The types are checked in this order, so a command that matches several of them goes to
        // the first.
        if (command instanceof QrCode) {
            printQrCode((QrCode)command);
        } else if (command instanceof Barcode) {
            printBarcode((Barcode)command);
        } else if (command instanceof BitmapCommand){
            printBitmap((BitmapCommand)command);
        } else if (command instanceof BeginLabelCommand) {
            labelLocate();
        } else if (command instanceof EndLabelCommand) {
            labelOutput();
        } else {
            super.print(command, printerConfig);
        }
    }

    private void printBitmap(BitmapCommand command) {
        Bitmap bitmap = command.content;
        if (bitmap != null) {
            try {
                woyouService.printBitmap(bitmap, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void printBarcode(Barcode barcode) {
        try {
            // Alignment 1 is set on the service before each barcode and QR code, and nothing here
            // sets it back afterwards.
            woyouService.setAlignment(1, null);
            // Only the barcode content varies; the other four arguments are fixed.
            woyouService.printBarCode(barcode.content, 8, 128, 2, 1, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void printQrCode(QrCode qrCode) {
        try {
            woyouService.setAlignment(1, null);
            // Only the QR content varies; the two numbers are fixed.
            woyouService.printQRCode(qrCode.getContent(), 6, 1, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when a BeginLabelCommand arrives: labelLocate first, then setPrinterStyle(1002, 1). It
     * pairs with labelOutput, which runs at EndLabelCommand.
     */
    private void labelLocate() {
        try {
            woyouService.labelLocate();
            woyouService.setPrinterStyle(1002, 1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void labelOutput() {
        try {
            woyouService.labelOutput();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] read(int length) {
        // Nothing is read back from this printer; every call returns an empty array whatever the
        // length.
        return new byte[0];
    }

    @Override
    public boolean isLabelPrintMode() {
        try {
            // Reports label mode only when getPrinterMode returns 2; a RemoteException yields
            // false.
            return woyouService.getPrinterMode() == 2;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
