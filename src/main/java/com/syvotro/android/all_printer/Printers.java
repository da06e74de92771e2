/*
 * Holds one process-wide facade that forwards every print request to a delegate PrintInputPort.
 * Until init runs, the delegate is a StubPrintInputPort, so asynchronous prints are dropped and
 * printSync reports failure. init prepares print numbering, the two printer services and the USB
 * manager with a context, and then swaps in a PrinterUseCase built on AppPrinterMaker with an
 * output port that logs. destroy unbinds the services and destroys the USB manager but leaves the
 * delegate in place.
 */
package com.syvotro.android.all_printer;

import android.content.Context;

import com.syvotro.android.printer.PrintInputPort;
import com.syvotro.android.printer.PrintOutputPort;
import com.syvotro.android.printer.PrintResult;
import com.syvotro.android.printer.PrintTask;
import com.syvotro.android.printer.PrinterUseCase;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.print_number.PrintNumbers;
import com.syvotro.android.printer_sunmi.SunmiPrinterService;
import com.syvotro.android.sunmi_k1_printer.SunmiK1PrinterService;
import com.syvotro.android.usb.UsbManager;
import com.melvenex.canteen.log.singleton.Logs;

public class Printers implements PrintInputPort {
    /**
     * Starts as the stub and is replaced by init; destroy does not reset it.
     */
    private PrintInputPort printerUseCase;
    private static final Printers ourInstance = new Printers();

    public static Printers getInstance() {
        return ourInstance;
    }

    private Printers() {
        printerUseCase = new StubPrintInputPort();
    }

    public void init(Context context) {
        PrintNumbers.getInstance().init(context);
        // Each service init has its own try block, so an exception from one does not stop the
        // other service, the USB manager or the use case from being set up.
        try {
            SunmiPrinterService.getInstance().init(context);
        } catch (Exception e) {
        }
        try {
            SunmiK1PrinterService.getInstance().init(context);
        } catch (Exception e) {
        }
        UsbManager.getInstance().init(context);
        // The output port given here only logs each result, at info level on success and at error
        // level with the error message on failure.
        printerUseCase = new PrinterUseCase(
                new AppPrinterMaker(context),
                new PrintOutputPort() {
                    @Override
                    public void result(PrintResult result) {
                        if (result.success) {
                            Logs.get().i("打印成功");
                        } else {
                            Logs.get().e("打印失败,失败消息为:" + result.errorMessage);
                        }
                    }
                }
        );
    }

    public void destroy(Context context) {
        try {
            SunmiPrinterService.getInstance().unbindService(context);
        } catch (Exception e) {
        }
        try {
            SunmiK1PrinterService.getInstance().unbindService(context);
        } catch (Exception e) {
        }
        UsbManager.getInstance().destroy(context);
    }

    @Override
    public void print(PrinterConfig config, PrintTask task) {
        // Passes a null output port and leaves the delegate to decide how to report.
        print(config, task, null);
    }

    @Override
    public void print(PrinterConfig config, PrintTask task, PrintOutputPort printOutputPort) {
        printerUseCase.print(config, task, printOutputPort);
    }

    @Override
    public PrintResult printSync(PrinterConfig config, PrintTask task) {
        return printerUseCase.printSync(config, task);
    }

    @Override
    public boolean getPrinterMode(PrinterConfig config){
        return printerUseCase.getPrinterMode(config);
    }

    /**
     * Returns the current delegate, which is the stub until init has run.
     */
    public PrintInputPort getPrinterUseCase() {
        return printerUseCase;
    }
}
