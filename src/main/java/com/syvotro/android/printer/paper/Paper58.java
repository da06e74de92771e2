/*
 * Fixed width of 32 characters per line for narrow paper.
 */
package com.syvotro.android.printer.paper;

/**
 * 58毫米纸：384点宽，12点宽的字符一行32个
 */
public class Paper58 implements Paper {

    @Override
    public int getWidth() {
        return 32;
    }
}
