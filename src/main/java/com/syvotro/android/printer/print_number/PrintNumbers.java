/*
 * Singleton facade that hands numbering to PrintNumberUseCase, backed by
 * SharedPreferencePrintNumberRepository.
 */
package com.syvotro.android.printer.print_number;

import android.content.Context;

/**
 * 当天的打印序号，存在SharedPreferences里，每天从1开始
 */
public class PrintNumbers implements PrintNumberInputPort {

    private static final PrintNumbers ourInstance = new PrintNumbers();

    private PrintNumberInputPort useCase;

    public static PrintNumbers getInstance() {
        return ourInstance;
    }

    private PrintNumbers() {
    }

    /**
     * Must run before getPrintNumber, otherwise useCase is null and that call throws
     * NullPointerException; calling init again replaces the use case.
     */
    public void init(Context context) {
        useCase = new PrintNumberUseCase(new SharedPreferencePrintNumberRepository(context));
    }

    @Override
    public int getPrintNumber() {
        return useCase.getPrintNumber();
    }
}
