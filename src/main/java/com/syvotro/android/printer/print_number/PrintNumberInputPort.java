/*
 * Single query for a print sequence number.
 */
package com.syvotro.android.printer.print_number;

/**
 * 当天的打印序号
 */
public interface PrintNumberInputPort {

    int getPrintNumber();
}
