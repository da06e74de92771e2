/*
 * Hands out a per-day running number: each call returns the stored number and stores the next one,
 * restarting at 1 on the first call of a new calendar day. The date is written only on the first
 * call ever and when the day changes.
 */
package com.syvotro.android.printer.print_number;

import java.util.Date;

public class PrintNumberUseCase implements PrintNumberInputPort{
    private PrintNumberRepository printNumberRepository;
    CurrentTimeProvider currentTimeProvider;
    public PrintNumberUseCase(PrintNumberRepository printNumberRepository) {
        this.printNumberRepository = printNumberRepository;
        currentTimeProvider = new CurrentTimeProvider();
    }

    @Override
    public int getPrintNumber() {
        int printNumber = printNumberRepository.getNumber();
        // 0 is what an empty store reports, so a counter that was never used starts at 1.
        if (printNumber == 0) {
            printNumber = 1;
        }
        Date lastDay = printNumberRepository.getDate();
        // null or last day
        Date now;
        if (lastDay == null) {
            lastDay = currentTimeProvider.currentTime();
            printNumberRepository.setNumber(printNumber + 1);
            printNumberRepository.setDate(lastDay);
        } else {
            now = currentTimeProvider.currentTime();
            // same day
            if (lastDay.getYear() == now.getYear() &&
                    lastDay.getMonth() == now.getMonth() &&
                    lastDay.getDate() == now.getDate()) {
                printNumberRepository.setNumber(printNumber + 1);
            } else {
                // For example, with 7 stored yesterday, this returns 1 and stores 2 and today's
                // date; the Date getters used above compare in the default time zone.
                printNumber = 1;
                printNumberRepository.setNumber(printNumber + 1);
                printNumberRepository.setDate(now);
            }
        }
        return printNumber;
    }
}
