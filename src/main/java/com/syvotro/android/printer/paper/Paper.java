/*
 * Paper width abstraction used to lay out text line by line.
 */
package com.syvotro.android.printer.paper;

/**
 * 纸张：一行可打印的半角字符数
 */
public interface Paper {

    int getWidth();
}
