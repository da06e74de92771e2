/*
 * Runs print jobs. Each job makes a Printer from the PrinterConfig through PrinterMaker, reads the
 * paper status, sends every command of the PrintTask, stops the printer and reports a PrintResult.
 * print runs the job on a background ExecutorService and delivers the result on the UI executor.
 * printSync does the same work on the calling thread and returns the result. getPrinterMode asks a
 * newly made printer whether it is in label mode.
 */
package com.syvotro.android.printer;

import com.syvotro.android.printer.command.Command;
import com.syvotro.android.printer.command.PaperRollStatus;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.make.PrinterMakeResponse;
import com.syvotro.android.printer.make.PrinterMaker;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class PrinterUseCase implements PrintInputPort {

    private ExecutorService taskExecutor;
    private Executor uiHandler;

    private PrinterMaker printerMaker;
    private PrintOutputPort printOutputPort;
    public PrinterUseCase(
            PrinterMaker printerMaker,
            PrintOutputPort printOutputPort
    ) {
        // Takes the print executor for jobs and the UI executor for results from the
        // ExecutorProvider singleton.
        this(
                ExecutorProvider.getInstance().printExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                printerMaker,
                printOutputPort
        );
    }

    public PrinterUseCase(
            ExecutorService taskExecutor,
            Executor uiHandler,
            PrinterMaker printerMaker,
            PrintOutputPort printOutputPort
    ) {
        this.taskExecutor = taskExecutor;
        this.uiHandler = uiHandler;
        this.printerMaker = printerMaker;
        this.printOutputPort = printOutputPort;
    }

    @Override
    public void print(PrinterConfig printerConfig, PrintTask printTask) {
        print(printerConfig, printTask, null);
    }

    @Override
    public void print(
            PrinterConfig printerConfig, PrintTask printTask, PrintOutputPort printOutputPort
    ) {
        // The port passed to this call wins when non-null. The two-argument form passes null, so
        // the constructor's port gets the result.
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PrintResult printResult = printSync(printerConfig, printTask);
                uiHandler.execute(new Runnable(){
                    @Override
                    public void run() {
                        if(printOutputPort == null) {
                            PrinterUseCase.this.printOutputPort.result(printResult);
                        } else {
                            printOutputPort.result(printResult);
                        }
                    }
                });
            }
        });
    }

    @Override
    public PrintResult printSync(PrinterConfig printerConfig, PrintTask printTask) {
        PrintResult printResult = new PrintResult();
        // A printer is made anew for every job; on failure the maker's message becomes the
        // result's message.
        PrinterMakeResponse makeResponse = printerMaker.make(printerConfig);
        if (!makeResponse.success) {
            printResult.errorMessage = makeResponse.errorMessage;
            printResult.success = false;
        } else {
            Printer printer = makeResponse.printer;
            if (printer == null) {
                printResult.errorMessage = "找不到关联的打印机";
                printResult.success = false;
            } else {
                printer.start();
                // The status is read after start() and before any command is sent.
                byte paperStatus = getPaperStatus(printer, printerConfig);
                // The no-paper check comes first because 0x6C contains every bit of 0x0C. Status
                // 0x6C matches both checks and is reported as no paper, 0x0C reports low paper
                // only, and 0x00 gives success.
                if (isNoPaper(paperStatus)) {
                    printResult.errorMessage = "打印机没有纸张！";
                    printResult.success = false;
                } else if (isPaperLow(paperStatus)) {
                    printResult.errorMessage = "纸张剩余量较低！";
                    printResult.success = false;
                } else {
                    printResult.success = true;
                }
                // Commands are sent whatever the paper check found, so success=false here only
                // reports the status.
                for (Command command : printTask.getCommands()) {
                    printer.print(command, printerConfig);
                }
                printer.stop();
                try {
                    // Each job holds its thread at least 1000 ms after stop(). An interrupt is
                    // logged, and the interrupt flag is set again.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }

        }
        return printResult;
    }

    /**
     *  打印机是否标签模式
     */
    @Override
    public boolean getPrinterMode(PrinterConfig printerConfig) {
        PrinterMakeResponse makeResponse = printerMaker.make(printerConfig);
        if (!makeResponse.success || makeResponse.printer == null) {
            return false;
        } else {
            return makeResponse.printer.isLabelPrintMode();
        }
    }


    /**
     * Sends the whole PaperRollStatus byte array in one print(byte[]) call, then reads one byte. A
     * null or empty read gives 0, which passes both paper checks.
     */
    private byte getPaperStatus(Printer printer, PrinterConfig printerConfig) {
        Command checkPaperStatusCommand = new PaperRollStatus();
        printer.print(checkPaperStatusCommand.parseCommand(printerConfig));
        byte[] readResult = printer.read(1);
        byte paperStatus = 0;
        if (readResult != null && readResult.length != 0) {
            paperStatus = readResult[0];
        }
        return paperStatus;
    }

    private boolean isPaperLow(byte paperStatus) {

        // True only when both bits of 0x0C are set: 0x0E & 0x0C = 0x0C gives true, 0x08 gives
        // false.
        return (paperStatus & 0x0C) == 0x0C;
    }

    private boolean isNoPaper(byte paperStatus) {
        // True only when every bit of 0x6C is set: 0x7C & 0x6C = 0x6C gives true, 0x4C gives
        // false.
        return (paperStatus & 0x6C) == 0x6C;
    }
}
