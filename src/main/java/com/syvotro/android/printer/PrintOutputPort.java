/*
 * Receives the outcome of an asynchronous print request.
 */
package com.syvotro.android.printer;

public interface PrintOutputPort {

    void result(PrintResult result);
}
