/*
 * Sends printer commands to a remote external printer service. print(Command, PrinterConfig)
 * routes QR codes, barcodes, bitmaps, blank lines and full cuts to the service's own calls. Any
 * other command is encoded with parseCommand and sent as raw bytes. Each call is skipped when the
 * service given to the constructor is null, and a RemoteException is printed and swallowed, so
 * callers never see a failure.
 */
package com.syvotro.android.sunmi_k1_printer;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.sunmi.extprinterservice.ExtPrinterService;
import com.syvotro.android.printer.BasePrinter;
import com.syvotro.android.printer.command.Barcode;
import com.syvotro.android.printer.command.BitmapCommand;
import com.syvotro.android.printer.command.Command;
import com.syvotro.android.printer.command.CutFullPaper;
import com.syvotro.android.printer.command.EmptyLine;
import com.syvotro.android.printer.command.QrCode;
import com.syvotro.android.printer.entity.PrinterConfig;

public class SunmiK1Printer extends BasePrinter {

    /**
     * May be null; each method checks it before use, so a printer built before the service
     * connects prints nothing.
     */
    private ExtPrinterService extPrinterService;

    public SunmiK1Printer(ExtPrinterService extPrinterService) {
        this.extPrinterService = extPrinterService;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void print(byte[] bytes) {
        if (extPrinterService != null) {
            try {
                extPrinterService.sendRawData(bytes);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void print(Command command, PrinterConfig printerConfig) {
        // The first matching branch wins; a command of any other type goes through parseCommand
        // and print(byte[]).
        if (command instanceof QrCode) {
            printQrCode((QrCode) command);
        } else if (command instanceof Barcode) {
            printBarcode((com.syvotro.android.printer.command.Barcode) command);
        } else if (command instanceof BitmapCommand) {
            printBitmap((com.syvotro.android.printer.command.BitmapCommand) command);
        } else if (command instanceof EmptyLine) {
            printNewLine((EmptyLine) command);
        } else if (command instanceof CutFullPaper) {
            cutPaper((CutFullPaper) command);
        } else {
            byte[] bytes = command.parseCommand(printerConfig);
            print(bytes);
        }
    }

    private void cutPaper(CutFullPaper command) {
        if (extPrinterService != null) {
            try {
                // Both arguments are fixed at zero for every cut; nothing from the command is
                // passed on.
                extPrinterService.cutPaper(0, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void printNewLine(EmptyLine command) {
        if (extPrinterService != null) {
            try {
                // Feeds as many lines as the command holds.
                extPrinterService.lineWrap(command.getLines());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null bitmap, or a missing service, is skipped without printing anything.
     */
    private void printBitmap(BitmapCommand command) {
        Bitmap bitmap = command.content;
        if (bitmap != null && extPrinterService != null) {
            try {
                extPrinterService.printBitmap(bitmap, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void printBarcode(Barcode barcode) {
        if (extPrinterService == null) {
            return;
        }
        try {
            // Alignment is set on the service before printing, and nothing here sets it back
            // afterwards.
            extPrinterService.setAlignMode(1);
            // Only the content comes from the command; the four trailing arguments are fixed
            // constants.
            extPrinterService.printBarCode(barcode.content, 8, 128, 2, 1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void printQrCode(QrCode qrCode) {
        if (extPrinterService == null) {
            return;
        }
        try {
            extPrinterService.setAlignMode(1);
            // Only the content varies; the two trailing arguments are fixed, and alignment is set
            // the same way as for barcodes.
            extPrinterService.printQrCode(qrCode.getContent(), 10, 1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] read(int length) {
        // Nothing is read back from the device; callers get an empty array whatever length they
        // ask for.
        return new byte[0];
    }
}
