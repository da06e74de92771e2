/*
 * Fixed width of 48 characters per line for wide paper.
 */
package com.syvotro.android.printer.paper;

/**
 * 80毫米纸：576点宽，12点宽的字符一行48个
 */
public class Paper80 implements Paper {

    @Override
    public int getWidth() {
        return 48;
    }
}
