/*
 * Plain mutable outcome: a success flag, and an error message when printing failed.
 */
package com.syvotro.android.printer;

public class PrintResult {
    public boolean success;
    public String errorMessage;
}
